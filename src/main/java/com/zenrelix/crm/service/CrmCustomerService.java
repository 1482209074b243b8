package com.zenrelix.crm.service;

import com.zenrelix.crm.entity.CrmCustomerEntity;

/**
 * 客户服务
 */
public interface CrmCustomerService {

    /**
     * The customer with this id; null when there is none.
     */
    CrmCustomerEntity getInfo(String id);
}
