/*
 * Drives the stock endpoints through the shared fixture. Rows are made with createStock, read back
 * through info, list, the joined list and detail, and changed through update, delete and the
 * allocation endpoint. Moves are checked across several tables at once: the source row's amount
 * and version, the target row, and outbound rows and storage records read straight from the
 * services. Sale-out moves also change the consuming application's detail counts and status. Each
 * move must send the stock row's current version. That version starts at 1 and rises by one per
 * successful move, so later moves in a test pass the raised value.
 */
package com.zenrelix.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelix.erp.entity.ErpConsumingApplyEntity;
import com.zenrelix.erp.entity.ErpOutboundEntity;
import com.zenrelix.erp.entity.ErpStorageRecordsEntity;
import com.zenrelix.erp.service.ErpConsumingApplyService;
import com.zenrelix.erp.service.ErpOutboundService;
import com.zenrelix.erp.service.ErpStorageRecordsService;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ErpWarehouseControllerTest extends ErpTestSupport {
    private static final String BASE = "/api/erp/ErpWarehouse";

    @Autowired
    private ErpOutboundService erpOutboundService;
    @Autowired
    private ErpStorageRecordsService erpStorageRecordsService;
    @Autowired
    private ErpConsumingApplyService erpConsumingApplyService;

    /**
     * Info for a stock row by id.
     */
    private JSONObject stock(String id) throws Exception {
        return get(BASE + "/" + id).getJSONObject("data");
    }

    /**
     * Filters by warehouse and material code. Both are fresh per test, so a pair is expected to
     * have at most one row, which the allocation test relies on.
     */
    private JSONArray stockOf(String warehouse, String material) throws Exception {
        return list(post(BASE + "/getList", map("warehouseId", warehouse, "materialCode", material)));
    }

    /**
     * Sends one move as a PUT on the stock row id and returns only the message. warehouseIdOut is
     * the source, and warehouseIdEnter is the target, null for sale-out. version is the row
     * version the caller last read, and consumingId ties a sale-out to an application.
     */
    private String move(String id, String type, String material, String from, String to, int amount, int version, String consumingId) throws Exception {
        return put(BASE + "/allocation/" + id, map("type", type, "companyId", ORGANIZE, "materialCode", material, "warehouseIdOut", from,
                "warehouseIdEnter", to, "amount", amount, "version", version, "consumingId", consumingId)).getString("msg");
    }

    /**
     * Reads records directly from the service, sorted by amount ascending. A negative out-record
     * therefore always comes before its positive in-record, which fixes the indexes the tests use.
     */
    private List<ErpStorageRecordsEntity> records(String material) {
        return erpStorageRecordsService.lambdaQuery().eq(ErpStorageRecordsEntity::getMaterialCode, material)
                .orderByAsc(ErpStorageRecordsEntity::getAmount).list();
    }

    /** The list shows warehouse and material names. */
    @Test
    void listWithNames() throws Exception {
        String warehouse = createEntrepot("ordinary_entrepot");
        String material = createMaterial();
        createStock(warehouse, material, 7, "3.50");
        JSONObject row = stockOf(warehouse, material).getJSONObject(0);
        assertEquals("库" + warehouse, row.getString("warehouseId"));
        assertEquals("物料" + material, row.getString("materialCode"));
        // The list also carries materialId, the id of the material looked up by its code.
        assertEquals(erpMaterialService.getCodeInfo(material).getId(), row.getString("materialId"));
        assertEquals(7, row.getIntValue("amount"));
    }

    /** The joined list pages the warehouse's stock and carries material and warehouse data. */
    @Test
    void listAllInfoJoinedAndPaged() throws Exception {
        String warehouse = createEntrepot("ordinary_entrepot");
        String material = createMaterial();
        createStock(warehouse, material, 5, "2.00");
        createStock(warehouse, createMaterial(), 6, "2.00");
        // Page size 1 sorted by amount ascending. The total still counts both rows, and the single
        // row shown is the amount-5 stock of the first material.
        JSONObject data = post(BASE + "/getListAllInfo", map("warehouseId", warehouse, "pageSize", 1, "sidx", "amount", "sort", "asc")).getJSONObject("data");
        assertEquals(2, data.getJSONObject("pagination").getIntValue("total"));
        assertEquals(1, data.getJSONArray("list").size());
        JSONObject row = data.getJSONArray("list").getJSONObject(0);
        assertEquals(material, row.getString("materialCode"));
        assertEquals("物料" + material, row.getString("materialName"));
        assertEquals("B1", row.getString("materialBrand"));
        assertEquals("M1", row.getString("materialModel"));
        assertEquals("库" + warehouse, row.getString("warehouseName"));
    }

    /** A new row starts at version 1; info keeps the code and adds the warehouse name. */
    @Test
    void createAndInfo() throws Exception {
        String warehouse = createEntrepot("ordinary_entrepot");
        JSONObject info = stock(createStock(warehouse, createMaterial(), 4, "1.25"));
        assertEquals(1, info.getIntValue("version"));
        assertEquals(4, info.getIntValue("amount"));
        assertEquals(0, info.getBigDecimal("price").compareTo(new BigDecimal("1.25")));
        // Info keeps the raw warehouse code and adds the name in warehouseName; detail instead
        // puts the name in warehouseId.
        assertEquals(warehouse, info.getString("warehouseId"));
        assertEquals("库" + warehouse, info.getString("warehouseName"));
    }

    /** Detail shows the warehouse and material names in the code fields. */
    @Test
    void detailWithNames() throws Exception {
        String warehouse = createEntrepot("ordinary_entrepot");
        String material = createMaterial();
        JSONObject detail = get(BASE + "/detail/" + createStock(warehouse, material, 4, "1.00")).getJSONObject("data");
        assertEquals("库" + warehouse, detail.getString("warehouseId"));
        assertEquals("物料" + material, detail.getString("materialCode"));
    }

    /** Update changes amount and price only; an unknown id fails. */
    @Test
    void updateAmountAndPrice() throws Exception {
        String warehouse = createEntrepot("ordinary_entrepot");
        String id = createStock(warehouse, createMaterial(), 4, "1.00");
        // The update sends only amount and price. The version stays 1, so a plain update does not
        // raise it, unlike a move.
        assertEquals("更新成功", put(BASE + "/" + id, map("amount", 9, "price", "2.40")).getString("msg"));
        JSONObject info = stock(id);
        assertEquals(9, info.getIntValue("amount"));
        assertEquals(0, info.getBigDecimal("price").compareTo(new BigDecimal("2.40")));
        assertEquals(warehouse, info.getString("warehouseId"));
        assertEquals(1, info.getIntValue("version"));
        // An unknown id answers the failure message.
        assertEquals("更新失败，数据不存在", put(BASE + "/" + uid(), map("amount", 1, "price", "1")).getString("msg"));
    }

    /** Delete removes the row. */
    @Test
    void delete() throws Exception {
        String warehouse = createEntrepot("ordinary_entrepot");
        String material = createMaterial();
        assertEquals("删除成功", delete(BASE + "/" + createStock(warehouse, material, 4, "1.00")).getString("msg"));
        // After the delete, the list for that warehouse and material pair is empty.
        assertEquals(0, stockOf(warehouse, material).size());
    }

    /** Allocation: source reduced and bumped, target created then increased, outbound row, -n/+n records. */
    @Test
    void allocationWrites() throws Exception {
        String from = createEntrepot("ordinary_entrepot");
        String to = createEntrepot("ordinary_entrepot");
        String material = createMaterial();
        // The source starts with 10 units at price 3.00, version 1.
        String id = createStock(from, material, 10, "3.00");
        // Moves 4 with the current version 1. The source becomes 10 − 4 = 6 and its version
        // becomes 2.
        assertEquals("操作成功！", move(id, "allocation", material, from, to, 4, 1, null));
        assertEquals(6, stock(id).getIntValue("amount"));
        assertEquals(2, stock(id).getIntValue("version"));
        // The target had no row, so the move creates one with the moved amount, version 1 and the
        // source's price.
        JSONObject target = stock(stockOf(to, material).getJSONObject(0).getString("id"));
        assertEquals(4, target.getIntValue("amount"));
        assertEquals(1, target.getIntValue("version"));
        assertEquals(0, target.getBigDecimal("price").compareTo(new BigDecimal("3.00")));
        // Exactly one outbound row is written, holding the moved amount and the source warehouse.
        List<ErpOutboundEntity> outbound = erpOutboundService.lambdaQuery().eq(ErpOutboundEntity::getMaterialCode, material).list();
        assertEquals(1, outbound.size());
        assertEquals(4, outbound.get(0).getAmount());
        assertEquals(from, outbound.get(0).getWarehouseIdOut());
        // Sorted by amount, the two records are −4 against the source and +4 against the target.
        List<ErpStorageRecordsEntity> records = records(material);
        assertEquals(2, records.size());
        assertEquals(-4, records.get(0).getAmount());
        assertEquals(from, records.get(0).getWarehouseId());
        assertEquals(4, records.get(1).getAmount());
        assertEquals(to, records.get(1).getWarehouseId());
        // The second move must send version 2. The existing target row grows to 4 + 2 = 6 and its
        // version rises to 2, with no second row created.
        assertEquals("操作成功！", move(id, "allocation", material, from, to, 2, 2, null));
        assertEquals(1, stockOf(to, material).size());
        assertEquals(6, stockOf(to, material).getJSONObject(0).getIntValue("amount"));
        assertEquals(2, stockOf(to, material).getJSONObject(0).getIntValue("version"));
    }

    /** Refusals: stale version, negative amount and too little stock answer "fail" and change nothing. */
    @Test
    void allocationRefusals() throws Exception {
        String from = createEntrepot("ordinary_entrepot");
        String to = createEntrepot("ordinary_entrepot");
        String material = createMaterial();
        String id = createStock(from, material, 10, "3.00");
        // Version 2 is stale against the row's 1, −1 is negative, and 11 exceeds the 10 in stock.
        // Each answers "fail".
        assertEquals("fail", move(id, "allocation", material, from, to, 1, 2, null));
        assertEquals("fail", move(id, "allocation", material, from, to, -1, 1, null));
        assertEquals("fail", move(id, "allocation", material, from, to, 11, 1, null));
        // After the refusals nothing has changed: amount and version are as created, and there is
        // no target row, record or outbound row.
        assertEquals(10, stock(id).getIntValue("amount"));
        assertEquals(1, stock(id).getIntValue("version"));
        assertEquals(0, stockOf(to, material).size());
        assertEquals(0, records(material).size());
        assertEquals(0, erpOutboundService.lambdaQuery().eq(ErpOutboundEntity::getMaterialCode, material).count());
    }

    /** Sale-out: detail counts move; someOut while anything stays unshipped, allOut when all is out. */
    @Test
    void saleOutUpdatesConsumingApply() throws Exception {
        String warehouse = createEntrepot("ordinary_entrepot");
        String first = createMaterial();
        String second = createMaterial();
        String firstStock = createStock(warehouse, first, 20, "1.00");
        String secondStock = createStock(warehouse, second, 5, "1.00");
        String description = uid();
        // The application has two lines: 10 of the first material and 3 of the second. Each line's
        // notOut starts equal to its amount and aleardyOut starts at zero.
        post("/api/erp/ErpConsumingApply", map("description", description, "erpConsumingDetailList", List.of(
                map("materialCode", first, "amount", 10, "notOut", 10, "aleardyOut", 0),
                map("materialCode", second, "amount", 3, "notOut", 3, "aleardyOut", 0))));
        String applyId = erpConsumingApplyService.lambdaQuery().eq(ErpConsumingApplyEntity::getDescription, description).one().getId();
        // A sale-out of 4 with no target warehouse. The first line goes from notOut 10 to 6 and
        // from aleardyOut 0 to 4, stock goes from 20 to 16, and a −4 record carries the
        // application id.
        assertEquals("操作成功！", move(firstStock, "saleOut", first, warehouse, null, 4, 1, applyId));
        JSONObject apply = get("/api/erp/ErpConsumingApply/" + applyId).getJSONObject("data");
        assertEquals("someOut", apply.getString("status"));
        JSONObject line = apply.getJSONArray("erpConsumingDetailList").stream().map(o -> (JSONObject) o)
                .filter(o -> first.equals(o.getString("materialCode"))).findFirst().get();
        assertEquals(6, line.getIntValue("notOut"));
        assertEquals(4, line.getIntValue("aleardyOut"));
        assertEquals(16, stock(firstStock).getIntValue("amount"));
        assertEquals(-4, records(first).get(0).getAmount());
        assertEquals(applyId, records(first).get(0).getConsumingId());
        // Needs version 2 after the first move. It ships the remaining 6 of the first line, but
        // the second line still has 3 unshipped, so the status stays someOut.
        move(firstStock, "saleOut", first, warehouse, null, 6, 2, applyId);
        assertEquals("someOut", get("/api/erp/ErpConsumingApply/" + applyId).getJSONObject("data").getString("status"));
        // The second stock row is still at version 1. Shipping its 3 units clears the last line,
        // so the status becomes allOut.
        move(secondStock, "saleOut", second, warehouse, null, 3, 1, applyId);
        assertEquals("allOut", get("/api/erp/ErpConsumingApply/" + applyId).getJSONObject("data").getString("status"));
        // Sale-out creates no extra stock row for the material. The two moves of the first
        // material leave exactly two records.
        assertEquals(1, stockOf(warehouse, first).size());
        assertEquals(2, records(first).size());
    }
}
