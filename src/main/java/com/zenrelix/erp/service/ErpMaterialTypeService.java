package com.zenrelix.erp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.erp.entity.ErpMaterialTypeEntity;
import com.zenrelix.erp.model.ofmaterialtype.ErpMaterialTypeInfoVO;
import com.zenrelix.erp.model.ofmaterialtype.ErpMaterialTypePagination;

import java.util.List;

/**
 * Material types form a tree through parentId. selectTypeCount counts the children of a parent for
 * the delete check. getListByParentId lists those children, and getListTree returns the tree as
 * info VOs.
 */
public interface ErpMaterialTypeService extends IService<ErpMaterialTypeEntity> {
    /**
     * 获取物品类别表列表
     * @param pagination
     * @return
     */
    List<ErpMaterialTypeEntity> getList(ErpMaterialTypePagination pagination);

    /**
     * 获取物品类别表列表
     * @param pagination
     * @return
     */
    List<ErpMaterialTypeEntity> getTypeList(ErpMaterialTypePagination pagination, String type);

    /**
     * 根据父id获取物品类别表列表
     * @param parentId
     * @return
     */
    List<ErpMaterialTypeEntity> getListByParentId(String parentId);

    /**
     * 获取物品类别表信息
     * @param id
     * @return
     */
    ErpMaterialTypeEntity getInfo(String id);

    /**
     * 删除物品类别表信息
     * @param entity
     * @return
     */
    void delete(ErpMaterialTypeEntity entity);
    /**
     * 新建物品类别表信息
     * @param entity
     * @return
     */
    void create(ErpMaterialTypeEntity entity);

    /**
     * 修改物品类别表信息
     * @param id
     * @param entity
     * @return
     */
    boolean update(String id, ErpMaterialTypeEntity entity);

    /**
     * 获取树形列表
     * @return
     */
    List<ErpMaterialTypeInfoVO> getListTree(String id);

    /**
     * 验证编码是否唯一
     * @param information
     * @return
     */
    boolean checkCodeUnique(ErpMaterialTypeEntity information);

    /**
     * 验证名称是否唯一
     * @param information 物品类别
     * @return
     */
    boolean checkNameUnique(ErpMaterialTypeEntity information);

    /**
     * 删除分类检查子类数量
     * @param parentId 父级id
     * @return 数量
     */
    long selectTypeCount(String parentId);
}
