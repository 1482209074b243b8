/*
 * MyBatis-Plus mapper with only the inherited BaseMapper CRUD operations for ErpMaterialEntity.
 */
package com.zenrelix.erp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.erp.entity.ErpMaterialEntity;

public interface ErpMaterialMapper extends BaseMapper<ErpMaterialEntity> {
}
