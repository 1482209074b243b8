/*
 * MyBatis-Plus mapper with only the inherited BaseMapper CRUD operations for ErpEnterEntity.
 */
package com.zenrelix.erp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.erp.entity.ErpEnterEntity;

public interface ErpEnterMapper extends BaseMapper<ErpEnterEntity> {

}
