package com.zenrelix.contract.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.contract.entity.RkProcureManageEntity;

/**
 * 采购管理服务
 */
public interface RkProcureManageService extends IService<RkProcureManageEntity> {

    /**
     * The procurement record with this id; null when there is none.
     */
    RkProcureManageEntity getInfo(String id);
}
