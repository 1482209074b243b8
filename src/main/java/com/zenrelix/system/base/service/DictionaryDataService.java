package com.zenrelix.system.base.service;

import com.zenrelix.system.base.entity.DictionaryDataEntity;

import java.util.List;

/**
 * 数据字典服务
 */
public interface DictionaryDataService {

    /**
     * The entries of one dictionary type, found by the type's id (not its code). Never null; an
     * unknown type gives an empty list.
     */
    List<DictionaryDataEntity> getList(String dictionaryTypeId);
}
