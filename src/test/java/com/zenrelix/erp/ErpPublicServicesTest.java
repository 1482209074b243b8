/*
 * Calls two service beans directly rather than through endpoints: crmErpMaterialService's material
 * lookups and the consuming application service's approval callback. Data is still created through
 * the inherited helpers and endpoints, and results are read back through the services.
 */
package com.zenrelix.erp;

import static org.junit.jupiter.api.Assertions.*;

import com.zenrelix.contract.model.ErpMaterialVo;
import com.zenrelix.contract.service.CrmErpMaterialService;
import com.zenrelix.erp.entity.ErpConsumingApplyEntity;
import com.zenrelix.erp.service.ErpConsumingApplyService;
import com.zenrelix.workflow.engine.model.flowengine.FlowModel;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ErpPublicServicesTest extends ErpTestSupport {
    @Autowired
    private CrmErpMaterialService crmErpMaterialService;
    @Autowired
    private ErpConsumingApplyService erpConsumingApplyService;

    /** Material codes, one material with its property and type names (only the code when unknown), all materials. */
    @Test
    void crmMaterialServiceReturnsMaterials() throws Exception {
        String code = createMaterial();
        String typeName = erpMaterialTypeService.getInfo(erpMaterialService.getCodeInfo(code).getMaterialTypeId()).getFullName();
        // getInfoList contains the new code among the material codes.
        assertTrue(crmErpMaterialService.getInfoList().contains(code));
        ErpMaterialVo vo = crmErpMaterialService.getInfoByCode(code);
        assertEquals("物料" + code, vo.getFullName());
        assertEquals("原材料", vo.getPropertiesName());
        assertEquals(typeName, vo.getMaterialTypeName());
        String unknown = uid();
        // An unknown code gives a VO carrying just that code, with id and name null, rather than
        // null itself.
        ErpMaterialVo none = crmErpMaterialService.getInfoByCode(unknown);
        assertEquals(unknown, none.getCode());
        assertNull(none.getId());
        assertNull(none.getFullName());
        String untyped = uid();
        post("/api/erp/erpMaterial", map("code", untyped, "fullName", "物料" + untyped, "model", "M1", "brand", "B1"));
        // A material posted without a type gives a null type name.
        assertNull(crmErpMaterialService.getInfoByCode(untyped).getMaterialTypeName());
        // orElseThrow fails the test if the new code is missing from the full list; the list
        // entries also carry resolved type and property names.
        ErpMaterialVo listed = crmErpMaterialService.getCodeAndIdList().stream().filter(m -> code.equals(m.getCode())).findFirst().orElseThrow();
        assertEquals(typeName, listed.getMaterialTypeName());
        assertEquals("原材料", listed.getPropertiesName());
    }

    /** The approval callback stores the new enabled mark and keeps the rest of the application. */
    @Test
    void updateEnableMarkByIdStoresMark() throws Exception {
        String key = uid();
        post("/api/erp/ErpConsumingApply", map("description", key, "applyPerson", USER, "status", 1, "erpConsumingDetailList", List.of()));
        String id = erpConsumingApplyService.lambdaQuery().eq(ErpConsumingApplyEntity::getDescription, key).one().getId();
        // An empty FlowModel is enough for the callback, which returns true once the mark is
        // stored.
        assertTrue(erpConsumingApplyService.updateEnableMarkById(id, 2, new FlowModel()));
        ErpConsumingApplyEntity entity = erpConsumingApplyService.getInfo(id);
        assertEquals(2, entity.getEnabledMark());
        // The applicant and company set at create time are left unchanged by the callback.
        assertEquals(USER, entity.getApplyPerson());
        assertEquals(ORGANIZE, entity.getCompanyId());
    }
}
