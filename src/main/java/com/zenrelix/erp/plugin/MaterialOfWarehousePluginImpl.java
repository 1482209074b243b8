package com.zenrelix.erp.plugin;

import com.zenrelix.erp.entity.ErpMaterialEntity;
import com.zenrelix.erp.service.ErpMaterialService;
import com.zenrelix.erp.service.ErpWarehouseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Delete check for a material: it reports a message while any stock row still holds the
 * material's code.
 */
@Service
public class MaterialOfWarehousePluginImpl implements MaterialPlugin {

    @Autowired
    private ErpMaterialService ofMaterialService;

    @Autowired
    private ErpWarehouseService erpWarehouseService;

    @Override
    public String checkMaterialExistData(String id) {
        ErpMaterialEntity material = ofMaterialService.getInfo(id);
        if (material != null && !erpWarehouseService.getListByMateriaCode(material.getCode(), null).isEmpty()) {
            return "存在关联库存数据";
        }
        return "";
    }

}
