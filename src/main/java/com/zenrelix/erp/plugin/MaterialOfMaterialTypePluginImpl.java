/*
 * Runs the material-type deletion check by asking the material service how many materials
 * reference the given type id.
 */
package com.zenrelix.erp.plugin;

import com.zenrelix.erp.service.ErpMaterialService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MaterialOfMaterialTypePluginImpl implements MaterialTypePlugin {

    @Autowired
    private ErpMaterialService ofMaterialService;

    @Override
    public String checkMaterialTypeExistData(String id) {
        long count = ofMaterialService.selectMaterialByMaterialTypeIdCount(id);
        // Any count above zero returns the warning text, and a count of zero falls through to the
        // empty string.
        if (count > 0) {
            return "存在关联物料数据";
        }
        return "";
    }

}
