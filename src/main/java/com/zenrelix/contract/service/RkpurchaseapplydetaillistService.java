package com.zenrelix.contract.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.contract.entity.RkpurchaseapplydetaillistEntity;

/**
 * 采购申请明细服务
 */
public interface RkpurchaseapplydetaillistService extends IService<RkpurchaseapplydetaillistEntity> {
}
