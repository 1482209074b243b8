package com.zenrelix.system.base.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.system.base.entity.DictionaryTypeEntity;

/**
 * 数据字典分类数据访问
 */
public interface DictionaryTypeMapper extends BaseMapper<DictionaryTypeEntity> {
}
