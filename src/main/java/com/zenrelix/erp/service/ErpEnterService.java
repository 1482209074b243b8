/*
 * Contract for purchase enter slips, covering listing and fetching by id, batch creation from a
 * list of forms, number generation from a procurement code, invoice lookup by enter id, and
 * import. Unlike the sibling services, it does not extend IService, so no generic CRUD methods
 * come with it.
 */
package com.zenrelix.erp.service;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.erp.entity.ErpEnterEntity;
import com.zenrelix.erp.model.enter.ErpEnterCrForm;
import com.zenrelix.erp.model.enter.ErpEnterImportReturnVO;
import com.zenrelix.erp.model.enter.ErpEnterImportVO;
import com.zenrelix.erp.model.enter.ErpEnterListInvoiceVo;
import com.zenrelix.erp.model.enter.ErpEnterPagination;

import java.util.List;
import java.util.Map;

public interface ErpEnterService {
    /**
     * 获取采购入库单列表
     * @param pagination 条件参数
     * @return 返回采购入库单列表
     */
    List<ErpEnterEntity> getList(ErpEnterPagination pagination);

    /**
     * 获取采购入库单信息
     * @param id 采购入库单id
     * @return 采购入库信息
     */
    ErpEnterEntity getInfo(String id);


    /**
     * 新建采购入库单
     */
    void create(List<ErpEnterCrForm> enterCrForm);

    /**
     * 获取入库单单据编号
     * @param procureCode 采购编号
     * @return 可用的批次号
     */
    String getNumber(String procureCode) throws DataException;

    /**
     * 获取发票信息管理列表
     * @param enterId
     * @return
     */
    List<ErpEnterListInvoiceVo> getPurchaseInvoice(String enterId) throws DataException;

    /**
     * importPreview and importData take the same ErpEnterImportVO row list; the preview returns a
     * plain map, while the import returns an ErpEnterImportReturnVO.
     */
    Map<String, Object> importPreview(List<ErpEnterImportVO> forms);

    ErpEnterImportReturnVO importData(List<ErpEnterImportVO> forms);


    /**
     * Like getNumber, this starts from a procurement code, but it also takes a second code and
     * declares no DataException.
     */
    String getApplyCode(String procureCode,String code);
}
