package com.zenrelix.erp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.erp.entity.ErpConsumingApplyEntity;
import com.zenrelix.erp.entity.ErpConsumingDetailEntity;
import com.zenrelix.erp.model.erpConsumingApply.ErpConsumingApplyPagination;
import com.zenrelix.workflow.engine.model.flowengine.FlowModel;

import java.util.List;

/**
 * Consumption applications. The detail rows are read through GetErpConsumingDetailList, or by
 * material code through getListByMaterialCode.
 */
public interface ErpConsumingApplyService extends IService<ErpConsumingApplyEntity> {
    /**
     * 获取消耗申请列表
     * @param pagination
     * @return
     */
    List<ErpConsumingApplyEntity> getList(ErpConsumingApplyPagination pagination);

    /**
     * 获取消耗申请列表
     * @param pagination
     * @return
     */
    List<ErpConsumingApplyEntity> getTypeList(ErpConsumingApplyPagination pagination, String type);

    /**
     * 获取消耗申请信息
     * @param id
     * @return
     */
    ErpConsumingApplyEntity getInfo(String id);

    /**
     * 删除消耗申请信息
     * @param entity
     * @return
     */
    void delete(ErpConsumingApplyEntity entity);
    /**
     * 新建消耗申请信息
     * @param entity
     * @return
     */
    void create(ErpConsumingApplyEntity entity);

    /**
     * 修改消耗申请信息
     * @param id
     * @param entity
     * @return
     */
    boolean update(String id, ErpConsumingApplyEntity entity);

    /**
     * 获取消耗明细列表
     * @param id
     * @return
     */
    List<ErpConsumingDetailEntity> GetErpConsumingDetailList(String id);

    /**
     * Sets the enable mark of one application. The workflow FlowModel is passed in with the new
     * mark.
     */
    boolean updateEnableMarkById(String id, Integer enableMark, FlowModel flowModel);

    /**
     * 根据物料编码获取消耗申请信息
     * @param materialCode
     * @return
     */
    List<ErpConsumingApplyEntity> getListByMaterialCode(String materialCode);


}
