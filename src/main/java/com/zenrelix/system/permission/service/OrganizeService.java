package com.zenrelix.system.permission.service;

import com.zenrelix.system.permission.entity.OrganizeEntity;

/**
 * 组织服务
 */
public interface OrganizeService {

    /**
     * The organization with this id; null when there is none.
     */
    OrganizeEntity getInfo(String id);
}
