/*
 * MyBatis-Plus mapper for ErpWarehouseEntity that adds two custom queries, each taking one object
 * as its filter.
 */
package com.zenrelix.erp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.erp.entity.ErpWarehouseEntity;
import com.zenrelix.erp.model.erpWarehouse.ErpWarehouseDetailListVO;

import io.lettuce.core.dynamic.annotation.Param;

import java.util.List;

public interface ErpWarehouseMapper extends BaseMapper<ErpWarehouseEntity> {

    /**
     * Takes its filter fields from the passed VO and returns results in that same VO type.
     */
    List<ErpWarehouseDetailListVO> getWarehouseComprehensiveInfo(@Param("erpWarehouseDetailListVO") ErpWarehouseDetailListVO erpWarehouseDetailListVO);

    /**
     * Takes a warehouse entity as filter criteria and returns warehouse entities.
     */
    List<ErpWarehouseEntity> getListByMateriaCode(@Param("erpWarehouseEntity")ErpWarehouseEntity erpWarehouseEntity);
}
