/*
 * Lists the dictionary entries that belong to one dictionary type, running a MyBatis-Plus query
 * through the inherited ServiceImpl against DictionaryDataMapper.
 */
package com.zenrelix.system.base.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.system.base.entity.DictionaryDataEntity;
import com.zenrelix.system.base.mapper.DictionaryDataMapper;
import com.zenrelix.system.base.service.DictionaryDataService;
import org.springframework.stereotype.Service;

import java.util.List;

/**
 * 数据字典服务实现类
 */
@Service
public class DictionaryDataServiceImpl extends ServiceImpl<DictionaryDataMapper, DictionaryDataEntity> implements DictionaryDataService {

    /**
     * Filters on the dictionary type id alone and returns every matching row, in no order the
     * query fixes; a type with no entries gives an empty list.
     */
    @Override
    public List<DictionaryDataEntity> getList(String dictionaryTypeId) {
        QueryWrapper<DictionaryDataEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(DictionaryDataEntity::getDictionaryTypeId, dictionaryTypeId);
        return this.list(queryWrapper);
    }
}
