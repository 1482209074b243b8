package com.zenrelix.erp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.erp.entity.ErpConsumingApplyEntity;

/**
 * 领料申请表
 */
public interface ErpConsumingApplyMapper extends BaseMapper<ErpConsumingApplyEntity> {
}
