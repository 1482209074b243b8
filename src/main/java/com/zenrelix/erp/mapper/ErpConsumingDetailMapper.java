package com.zenrelix.erp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.erp.entity.ErpConsumingDetailEntity;

/**
 * 领料明细
 */
public interface ErpConsumingDetailMapper extends BaseMapper<ErpConsumingDetailEntity> {
}
