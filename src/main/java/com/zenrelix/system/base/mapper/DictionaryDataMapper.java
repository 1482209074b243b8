package com.zenrelix.system.base.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.system.base.entity.DictionaryDataEntity;

/**
 * 数据字典数据访问
 */
public interface DictionaryDataMapper extends BaseMapper<DictionaryDataEntity> {
}
