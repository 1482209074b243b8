package com.zenrelix.contract.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.contract.entity.RkPurchaseApplyListEntity;

/**
 * 采购申请数据访问
 */
public interface RkPurchaseApplyListMapper extends BaseMapper<RkPurchaseApplyListEntity> {
}
