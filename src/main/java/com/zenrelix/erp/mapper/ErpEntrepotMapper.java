/*
 * MyBatis-Plus mapper with only the inherited BaseMapper CRUD operations for ErpEntrepotEntity.
 */
package com.zenrelix.erp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.erp.entity.ErpEntrepotEntity;

public interface ErpEntrepotMapper extends BaseMapper<ErpEntrepotEntity> {
}
