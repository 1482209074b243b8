/*
 * Loads one customer by its ID key from CRM_CUSTOMER through a MyBatis-Plus equality query.
 */
package com.zenrelix.crm.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.crm.entity.CrmCustomerEntity;
import com.zenrelix.crm.mapper.CrmCustomerMapper;
import com.zenrelix.crm.service.CrmCustomerService;
import org.springframework.stereotype.Service;

/**
 * 客户服务实现类
 */
@Service
public class CrmCustomerServiceImpl extends ServiceImpl<CrmCustomerMapper, CrmCustomerEntity> implements CrmCustomerService {

    @Override
    public CrmCustomerEntity getInfo(String id) {
        QueryWrapper<CrmCustomerEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(CrmCustomerEntity::getId, id);
        // ID is the entity's mapped table id; getOne returns the matching row, or null when there
        // is none.
        return this.getOne(queryWrapper);
    }
}
