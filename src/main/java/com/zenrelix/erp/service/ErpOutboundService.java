package com.zenrelix.erp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.erp.entity.ErpOutboundEntity;
import com.zenrelix.erp.model.erpoutbound.ErpOutboundPagination;

import java.util.List;

/**
 * Outbound orders: single-record create, update, delete and lookup, plus paged and type-filtered
 * lists.
 */
public interface ErpOutboundService extends IService<ErpOutboundEntity> {
    /**
     * 获取出库单列表
     * @param pagination
     * @return
     */
    List<ErpOutboundEntity> getList(ErpOutboundPagination pagination);

    /**
     * 获取出库单列表
     * @param pagination
     * @return
     */
    List<ErpOutboundEntity> getTypeList(ErpOutboundPagination pagination, String type);

    /**
     * 获取出库单信息
     * @param id
     * @return
     */
    ErpOutboundEntity getInfo(String id);

    /**
     * 删除出库单信息
     * @param entity
     * @return
     */
    void delete(ErpOutboundEntity entity);
    /**
     * 新建出库单信息
     * @param entity
     * @return
     */
    void create(ErpOutboundEntity entity);

    /**
     * 修改出库单信息
     * @param id
     * @param entity
     * @return
     */
    boolean update(String id, ErpOutboundEntity entity);

}
