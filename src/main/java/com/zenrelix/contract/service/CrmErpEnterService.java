package com.zenrelix.contract.service;

import com.zenrelix.contract.entity.RkContractProcureEntity;
import com.zenrelix.contract.entity.RkpurchaseapplydetaillistEntity;

import java.util.List;

/**
 * What the contract side asks of the ERP receipts (implemented by the ERP's ErpEnterServiceImpl).
 */
public interface CrmErpEnterService {

    /**
     * The received count of the receipt of this purchase contract code and material code; 0 when
     * there is none.
     */
    Integer getHarvestNumber(String code, String materialCode);

    /**
     * Creates one receipt per purchase line of the purchase contract.
     */
    void save(RkContractProcureEntity rkContractProcureEntity, List<RkpurchaseapplydetaillistEntity> purchaseList);
}
