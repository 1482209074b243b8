package com.zenrelix.contract.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.contract.entity.RkPurchaseApplyListEntity;

import java.util.List;

/**
 * 采购申请服务
 */
public interface RkPurchaseApplyListService extends IService<RkPurchaseApplyListEntity> {

    /**
     * The purchase applies made for one consuming apply detail, by the detail's id. Never null.
     */
    List<RkPurchaseApplyListEntity> getListByConsumingId(String consumingDetailId);
}
