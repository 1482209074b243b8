package com.zenrelix.contract.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.contract.entity.RkContractEntity;

import java.util.List;

/**
 * 销售合同服务
 */
public interface RkContractService extends IService<RkContractEntity> {

    /**
     * The contract with this id; null when there is none.
     */
    RkContractEntity getInfo(String id);

    /**
     * Every contract with this contract code; empty when there is none.
     */
    List<RkContractEntity> getListByCode(String contractCode);
}
