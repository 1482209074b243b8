/*
 * Reads sales contracts, one by id or all that share a contract code, each through a MyBatis-Plus
 * equality query on a single column.
 */
package com.zenrelix.contract.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.contract.entity.RkContractEntity;
import com.zenrelix.contract.mapper.RkContractMapper;
import com.zenrelix.contract.service.RkContractService;
import org.springframework.stereotype.Service;

import java.util.List;

/**
 * 销售合同服务实现类
 */
@Service
public class RkContractServiceImpl extends ServiceImpl<RkContractMapper, RkContractEntity> implements RkContractService {

    @Override
    public RkContractEntity getInfo(String id) {
        QueryWrapper<RkContractEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(RkContractEntity::getId, id);
        // getOne returns null for no match and by default throws when several rows match.
        return this.getOne(queryWrapper);
    }

    @Override
    public List<RkContractEntity> getListByCode(String contractCode) {
        QueryWrapper<RkContractEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(RkContractEntity::getContractCode, contractCode);
        // Every contract carrying the code is returned, so repeated codes all appear; with no
        // match the list is empty, not null.
        return this.list(queryWrapper);
    }
}
