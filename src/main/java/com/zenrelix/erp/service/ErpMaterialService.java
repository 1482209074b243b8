package com.zenrelix.erp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.erp.entity.ErpMaterialEntity;
import com.zenrelix.erp.model.ofmaterial.ErpMaterialListQuery;
import com.zenrelix.erp.model.ofmaterial.ErpMaterialPagination;
import com.zenrelix.erp.model.ofmaterial.MaterialImportReturnVO;
import com.zenrelix.erp.model.ofmaterial.MaterialImportVO;

import java.util.List;
import java.util.Map;

/**
 * Materials. selectMaterialByMaterialTypeIdCount backs the material type delete check, which
 * returns a message whenever the count is above zero.
 */
public interface ErpMaterialService extends IService<ErpMaterialEntity> {
    /**
     * 获取基础物品信息表列表
     * @param pagination
     * @return
     */
    List<ErpMaterialEntity> getList(ErpMaterialPagination pagination);

    /**
     * 获取基础物品信息表列表
     * @param pagination
     * @return
     */
    List<ErpMaterialEntity> getTypeList(ErpMaterialPagination pagination, String type);

    /**
     * 获取仓库未拥有物品
     * @param query
     * @return
     */
    List<ErpMaterialEntity> getMaterialList(ErpMaterialListQuery query);

    /**
     * 获取基础物品信息表信息
     * @param id
     * @return
     */
    ErpMaterialEntity getInfo(String id);

    /**
     * 获取基础物品信息表信息(根据编码)
     * @param code
     * @return
     */
    ErpMaterialEntity getCodeInfo(String code);

    /**
     * 删除基础物品信息表信息
     * @param entity
     * @return
     */
    void delete(ErpMaterialEntity entity);
    /**
     * 新建基础物品信息表信息
     * @param entity
     * @return
     */
    void create(ErpMaterialEntity entity);

    /**
     * 修改基础物品信息表信息
     * @param id
     * @param entity
     * @return
     */
    boolean update(String id, ErpMaterialEntity entity);

    /**
     * 验证编码是否唯一
     * @param information
     * @return
     */
    boolean checkCodeUnique(ErpMaterialEntity information);

    /**
     * 验证名称是否唯一
     * @param information 物品信息
     * @return
     */
    boolean checkNameUnique(ErpMaterialEntity information);

    /**
     * 获取分类下关联物料数量
     * @param materialTypeId 分类id
     * @return 数量
     */
    long selectMaterialByMaterialTypeIdCount(String materialTypeId);

    //导入
    MaterialImportReturnVO importData(List<MaterialImportVO> forms);

    /**
     * Preview counterpart of importData over rows of the same type; it returns a map instead of a
     * result VO.
     */
    Map<String, Object> importPreview(List<MaterialImportVO> forms);
}
