/*
 * Looks up one organization by primary key through the inherited MyBatis-Plus ServiceImpl and
 * OrganizeMapper, giving null when the id is unknown.
 */
package com.zenrelix.system.permission.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.system.permission.entity.OrganizeEntity;
import com.zenrelix.system.permission.mapper.OrganizeMapper;
import com.zenrelix.system.permission.service.OrganizeService;
import org.springframework.stereotype.Service;

/**
 * 组织服务实现类
 */
@Service
public class OrganizeServiceImpl extends ServiceImpl<OrganizeMapper, OrganizeEntity> implements OrganizeService {

    @Override
    public OrganizeEntity getInfo(String id) {
        QueryWrapper<OrganizeEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(OrganizeEntity::getId, id);
        // getOne returns null when no row matches, which is the null that OrganizeService.getInfo
        // promises; because ID is the primary key, at most one row can match.
        return this.getOne(queryWrapper);
    }
}
