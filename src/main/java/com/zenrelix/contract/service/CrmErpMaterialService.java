package com.zenrelix.contract.service;

import com.zenrelix.contract.model.ErpMaterialVo;

import java.util.List;

/**
 * What the contract side asks of the ERP materials (implemented by the ERP's
 * ErpMaterialServiceImpl).
 */
public interface CrmErpMaterialService {

    /**
     * The codes of all materials.
     */
    List<String> getInfoList();

    /**
     * The material with this code, with its property and type names.
     */
    ErpMaterialVo getInfoByCode(String code);

    /**
     * All materials, with their property and type names.
     */
    List<ErpMaterialVo> getCodeAndIdList();
}
