/*
 * MyBatis-Plus mapper with only the inherited BaseMapper CRUD operations for
 * ErpMaterialTypeEntity.
 */
package com.zenrelix.erp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.erp.entity.ErpMaterialTypeEntity;

public interface ErpMaterialTypeMapper extends BaseMapper<ErpMaterialTypeEntity> {
}
