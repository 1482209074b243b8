/*
 * MyBatis-Plus mapper with only the inherited BaseMapper CRUD operations for ErpOutboundEntity.
 */
package com.zenrelix.erp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.erp.entity.ErpOutboundEntity;

public interface ErpOutboundMapper extends BaseMapper<ErpOutboundEntity> {
}
