package com.zenrelix.erp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.erp.entity.ErpStorageRecordsEntity;
import com.zenrelix.erp.entity.ErpWarehouseEntity;
import com.zenrelix.erp.model.erpWarehouse.ErpWarehouseDetailListVO;
import com.zenrelix.erp.model.erpWarehouse.ErpWarehousePagination;
import com.zenrelix.erp.model.erpoutbound.ErpOutboundCrForm;

import java.util.List;

/**
 * Stock held per warehouse and material code. computePriceAtAddStorage updates the material's
 * moving average price from a storage record when stock is added.
 */
public interface ErpWarehouseService extends IService<ErpWarehouseEntity> {
    /**
     * 获取仓库库存列表
     * @param pagination
     * @return
     */
    List<ErpWarehouseEntity> getList(ErpWarehousePagination pagination);

    /**
     * 获取仓库库存列表(含物品信息)
     * @param detail
     * @return
     */
    List getListAllInfo(ErpWarehouseDetailListVO detail);

    /**
     * 获取仓库库存列表
     * @param pagination
     * @return
     */
    List<ErpWarehouseEntity> getTypeList(ErpWarehousePagination pagination, String type);

    /**
     * 获取仓库库存信息
     * @param id
     * @return
     */
    ErpWarehouseEntity getInfo(String id);

    /**
     * 根据仓库id和物品编码获取
     *
     * @param warehouseId
     * @param materialCode
     * @return
     */
    ErpWarehouseEntity getInfoByWarehouseIdAndMaterialCode(String warehouseId, String materialCode);

    /**
     * 根据仓库id获取
     *
     * @param warehouseId
     * @return
     */
    List<ErpWarehouseEntity> getListByWarehouseId(String warehouseId);

    /**
     * 删除仓库库存信息
     * @param entity
     * @return
     */
    void delete(ErpWarehouseEntity entity);
    /**
     * 新建仓库库存信息
     * @param entity
     * @return
     */
    void create(ErpWarehouseEntity entity);

    /**
     * 修改仓库库存信息
     * @param id
     * @param entity
     * @return
     */
    boolean update(String id, ErpWarehouseEntity entity);

    /**
     * 根据物品编码获取仓库库存物品
     * @param materialCode
     * @return
     */
    List<ErpWarehouseEntity> getListByMateriaCode(String materialCode, String companyId);

    /**
     * 增加仓库库存时修改物品移动平均价
     * @param entity
     * @return
     */
    Boolean computePriceAtAddStorage(ErpStorageRecordsEntity entity);

    Boolean checkVersion(String id, Integer version);

    Boolean warehouseAllocation(String id, ErpOutboundCrForm outboundForm);
}
