package com.zenrelix.erp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.erp.entity.ErpStorageRecordsEntity;

/**
 * erp物料出入库记录表
 */
public interface ErpStorageRecordsMapper extends BaseMapper<ErpStorageRecordsEntity> {

}
