package com.zenrelix.erp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.erp.entity.ErpBatchEntity;

// 批次mapper
public interface ErpBatchMapper extends BaseMapper<ErpBatchEntity> {
}
