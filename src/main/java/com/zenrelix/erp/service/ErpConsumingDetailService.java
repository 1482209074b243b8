/*
 * Service contract for consumption detail rows. It extends MyBatis-Plus IService for generic CRUD
 * and adds lookups by apply id, by material code and by the consuming-apply pagination filters. It
 * also adds a delete by apply id that is declared to return a list of detail entities.
 */
package com.zenrelix.erp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.erp.entity.ErpConsumingDetailEntity;
import com.zenrelix.erp.model.erpConsumingApply.ErpConsumingApplyPagination;

import java.util.List;

public interface ErpConsumingDetailService extends IService<ErpConsumingDetailEntity> {

    /**
     * 根据申请单明细id获取消耗明细列表
     * @param applyId
     * @return
     */
    List<ErpConsumingDetailEntity> getListByApplyId(String applyId);

    /**
     * 根据申请单明细id删除消耗明细列表
     * @param applyId
     * @return
     */
    List<ErpConsumingDetailEntity> deleteListByApplyId(String applyId);

    /**
     * 根据物料编码获取消耗明细
     * @param materialCode
     * @return
     */
    List<ErpConsumingDetailEntity> getListByMaterialCode(String materialCode);

    /**
     * 获取消耗明细
     * @param pagination
     * @return
     */
    List<ErpConsumingDetailEntity> getDetailList(ErpConsumingApplyPagination pagination);
}
