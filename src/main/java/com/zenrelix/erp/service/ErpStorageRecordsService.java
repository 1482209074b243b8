package com.zenrelix.erp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.erp.entity.ErpStorageRecordsEntity;
import com.zenrelix.erp.model.erpStorageRecords.ErpStorageRecordsPagination;

import java.util.List;

/**
 * Stock in and out records. saveBytype saves a record under the given type and returns a record
 * entity.
 */
public interface ErpStorageRecordsService extends IService<ErpStorageRecordsEntity> {
    /**
     * 获取出入库记录列表
     * @param pagination
     * @return
     */
    List<ErpStorageRecordsEntity> getList(ErpStorageRecordsPagination pagination);

    /**
     * 获取出入库记录列表
     * @param pagination
     * @return
     */
    List<ErpStorageRecordsEntity> getTypeList(ErpStorageRecordsPagination pagination, String type);

    /**
     * 获取出入库记录信息
     * @param id
     * @return
     */
    ErpStorageRecordsEntity getInfo(String id);

    /**
     * 删除出入库记录信息
     * @param entity
     * @return
     */
    void delete(ErpStorageRecordsEntity entity);
    /**
     * 新建出入库记录信息
     * @param entity
     * @return
     */
    void create(ErpStorageRecordsEntity entity);

    /**
     * 修改出入库记录信息
     * @param id
     * @param entity
     * @return
     */
    boolean update(String id, ErpStorageRecordsEntity entity);

    /**
     * 根据类型新建
     * @param entity
     * @param type
     * @return
     */
    ErpStorageRecordsEntity saveBytype(ErpStorageRecordsEntity entity, String type);

}
