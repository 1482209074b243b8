/*
 * MyBatis-Plus mapper that gives ErpEnterCheckOperateEntity records only the inherited BaseMapper
 * CRUD operations.
 */
package com.zenrelix.erp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.erp.entity.ErpEnterCheckOperateEntity;

public interface ErpEnterCheckOperateMapper extends BaseMapper<ErpEnterCheckOperateEntity> {
}
