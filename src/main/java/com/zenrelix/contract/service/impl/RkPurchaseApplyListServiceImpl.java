/*
 * Lists the purchase applies tied to one consuming apply detail, filtering on the consuming detail
 * id column with a MyBatis-Plus query.
 */
package com.zenrelix.contract.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.contract.entity.RkPurchaseApplyListEntity;
import com.zenrelix.contract.mapper.RkPurchaseApplyListMapper;
import com.zenrelix.contract.service.RkPurchaseApplyListService;
import org.springframework.stereotype.Service;

import java.util.List;

/**
 * 采购申请服务实现类
 */
@Service
public class RkPurchaseApplyListServiceImpl extends ServiceImpl<RkPurchaseApplyListMapper, RkPurchaseApplyListEntity> implements RkPurchaseApplyListService {

    @Override
    public List<RkPurchaseApplyListEntity> getListByConsumingId(String consumingDetailId) {
        QueryWrapper<RkPurchaseApplyListEntity> queryWrapper = new QueryWrapper<>();
        // A null id compares as SQL NULL and matches no row.
        queryWrapper.lambda().eq(RkPurchaseApplyListEntity::getConsumingDetailId, consumingDetailId);
        // list returns an empty list when nothing matches, which the interface's never-null
        // promise rests on.
        return this.list(queryWrapper);
    }
}
