/*
 * Adds receipt-level helpers on top of ErpTestSupport for the receipt, receiving and inspection
 * tests. enter makes a receipt and fills in its material's type and property. putGood receives
 * against a receipt using the batch its info offers, and check inspects a received row into a
 * warehouse. The steps run in that order, because each posts the id returned by the one before.
 */
package com.zenrelix.erp;


import com.alibaba.fastjson.JSONObject;
import com.zenrelix.erp.entity.ErpEnterEntity;
import com.zenrelix.erp.entity.ErpEnterOperateEntity;
import com.zenrelix.erp.entity.ErpMaterialEntity;
import com.zenrelix.erp.entity.ErpWarehouseEntity;
import com.zenrelix.erp.service.ErpEnterOperateService;
import com.zenrelix.erp.service.ErpWarehouseService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/** Receipt steps shared by the receipt, receiving and inspection tests. */
public abstract class ErpEnterTestSupport extends ErpTestSupport {
    @Autowired
    protected ErpEnterOperateService erpEnterOperateService;
    @Autowired
    protected ErpWarehouseService erpWarehouseService;

    /** createEnter plus the material's type and property. */
    protected String enter(String procureCode, String material, int number, String price) {
        // createEnter leaves type and property empty, so they are copied from the material for
        // list and detail views to resolve.
        String id = createEnter(procureCode, material, number, price);
        ErpMaterialEntity info = erpMaterialService.getCodeInfo(material);
        ErpEnterEntity entity = erpEnterMapper.selectById(id);
        entity.setMaterialType(info.getMaterialTypeId());
        entity.setProperties(info.getProperties());
        erpEnterMapper.updateById(entity);
        return id;
    }

    /** putGood under the batch GET /ErpEnter/{id} offers; returns the receiving row id. */
    protected String putGood(String enterId, int number, String companyId) throws Exception {
        // The GET offers the next batch for the receipt's procure code, and posting that batch is
        // what puts it into use.
        JSONObject info = get("/api/erp/ErpEnter/" + enterId).getJSONObject("data");
        String batch = info.getString("batch");
        post("/api/erp/ErpEnterOperate", map("id", enterId, "enterType", "putGood", "number", String.valueOf(number),
                "batch", batch, "procureCode", info.getString("procureCode"), "companyId", companyId,
                "putDate", System.currentTimeMillis(), "startTime", List.of(1700000000000L, 1700003600000L)));
        // The new row is found by receipt id plus batch, which relies on each putGood call using a
        // batch not yet taken for that receipt. one() fails if more than one row matches.
        return erpEnterOperateService.lambdaQuery().eq(ErpEnterOperateEntity::getEnterId, enterId)
                .eq(ErpEnterOperateEntity::getBatch, batch).one().getId();
    }

    /** Inspection of the receiving row into the warehouse. */
    protected JSONObject check(String enterId, String putId, String warehouse, int number, int retreat, String scheme) throws Exception {
        // Inspection always goes to location L1 under the test company. retreat is the quantity
        // returned, and scheme is the pricing scheme, null for none.
        return post("/api/erp/ErpEnterCheckOperate", map("id", enterId, "putId", putId, "enterType", "check",
                "number", String.valueOf(number), "retreatNumber", retreat, "entrepot", warehouse, "location", "L1",
                "putDate", System.currentTimeMillis(), "pricingScheme", scheme, "companyId", ORGANIZE));
    }

    /** The stock rows of the material. */
    protected List<ErpWarehouseEntity> stock(String material) {
        // All stock rows for the material code, in any warehouse.
        return erpWarehouseService.lambdaQuery().eq(ErpWarehouseEntity::getMaterialCode, material).list();
    }
}
