package com.zenrelix.contract.service;

import com.zenrelix.contract.entity.RkContractProjectEntity;

/**
 * 合同项目服务
 */
public interface RkContractProjectService {

    /**
     * The project with this id; null when there is none or the id is null.
     */
    RkContractProjectEntity getInfo(String id);
}
