/*
 * Looks up one contract project record by id with a MyBatis-Plus equality query.
 */
package com.zenrelix.contract.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.contract.entity.RkContractProjectEntity;
import com.zenrelix.contract.mapper.RkContractProjectMapper;
import com.zenrelix.contract.service.RkContractProjectService;
import org.springframework.stereotype.Service;

/**
 * 合同项目服务实现类
 */
@Service
public class RkContractProjectServiceImpl extends ServiceImpl<RkContractProjectMapper, RkContractProjectEntity> implements RkContractProjectService {

    @Override
    public RkContractProjectEntity getInfo(String id) {
        QueryWrapper<RkContractProjectEntity> queryWrapper = new QueryWrapper<>();
        // The condition is ID = ?, so a null id binds SQL NULL, matches no row and yields null.
        queryWrapper.lambda().eq(RkContractProjectEntity::getId, id);
        // getOne gives null when nothing matches and, by default, throws if more than one row
        // matches.
        return this.getOne(queryWrapper);
    }
}
