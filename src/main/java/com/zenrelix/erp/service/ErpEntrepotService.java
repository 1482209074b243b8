package com.zenrelix.erp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.erp.entity.ErpEntrepotEntity;
import com.zenrelix.erp.model.entrepot.ErpEntrepotPagination;

import java.util.List;

/**
 * Warehouses, looked up by id or by code. checkCodeUnique and checkNameUnique test a candidate
 * entity for a duplicate code or name. getAllWarehouseByCompany limits the list to one company.
 */
public interface ErpEntrepotService extends IService<ErpEntrepotEntity> {
    /**
     * 获取仓库列表
     * @param pagination
     * @return
     */
    List<ErpEntrepotEntity> getList(ErpEntrepotPagination pagination);

    /**
     * 获取仓库列表
     * @param pagination
     * @return
     */
    List<ErpEntrepotEntity> getTypeList(ErpEntrepotPagination pagination, String type);

    /**
     * 获取仓库信息
     * @param id
     * @return
     */
    ErpEntrepotEntity getInfo(String id);

    /**
     * 获取仓库信息(根据编码)
     * @param code
     * @return
     */
    ErpEntrepotEntity getCode(String code);




    /**
     * 删除仓库信息
     * @param entity
     * @return
     */
    void delete(ErpEntrepotEntity entity);
    /**
     * 新建仓库信息
     * @param entity
     * @return
     */
    void create(ErpEntrepotEntity entity);

    /**
     * 修改仓库信息
     * @param id
     * @param entity
     * @return
     */
    boolean update(String id, ErpEntrepotEntity entity);

    /**
     * 验证编码是否唯一
     * @param information
     * @return
     */
    boolean checkCodeUnique(ErpEntrepotEntity information);

    /**
     * 验证名称是否唯一
     * @param information 仓库信息
     * @return
     */
    boolean checkNameUnique(ErpEntrepotEntity information);


    /**
     * 根据公司id获取可使用仓库列表
     * @param companyId
     * @return
     */
    List<ErpEntrepotEntity> getAllWarehouseByCompany(String companyId);

    /**
     * 获取全部仓库
     * @return
     */
    List<ErpEntrepotEntity> getListFull();
}
