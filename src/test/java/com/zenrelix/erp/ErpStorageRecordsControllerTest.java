/*
 * Exercises the storage-record endpoints end to end through the shared MockMvc fixture. Each test
 * makes its own material, warehouse, contract or consuming application with fresh codes, posts
 * records, and then reads them back through list, info, detail, update, delete, template and
 * export calls. Ids are taken from the list endpoint filtered by the record's unique material
 * code, not from the create answer. Most assertions pin how the service turns stored codes and ids
 * into display names and labels, in JSON answers and in exported sheets alike.
 */
package com.zenrelix.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelix.contract.entity.RkContractEntity;
import com.zenrelix.contract.service.RkContractService;
import com.zenrelix.erp.entity.ErpConsumingApplyEntity;
import com.zenrelix.erp.service.ErpConsumingApplyService;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ErpStorageRecordsControllerTest extends ErpTestSupport {
    /**
     * Root of every request here; the list, detail, template and export calls are sub-paths of it.
     */
    private static final String BASE = "/api/erp/ErpStorageRecords";

    @Autowired
    private RkContractService rkContractService;
    @Autowired
    private ErpConsumingApplyService erpConsumingApplyService;

    /**
     * Saves the contract directly through the service rather than over HTTP. Id and code are both
     * fresh, and the name is the code with a prefix, so a test can predict the name from either
     * key.
     */
    private RkContractEntity contract() {
        RkContractEntity contract = new RkContractEntity();
        contract.setId(uid());
        contract.setContractCode(uid());
        contract.setContractName("合同" + contract.getContractCode());
        rkContractService.save(contract);
        return contract;
    }

    /**
     * Posts alternating key/value pairs as the list filter and returns that page's rows. No paging
     * keys are sent, so the server's default page size applies.
     */
    private JSONArray rows(Object... filter) throws Exception {
        return list(post(BASE + "/getList", map(filter)));
    }

    /**
     * Relies on every test using a fresh material code, so the filter matches only the row just
     * created and its first entry is that row.
     */
    private String idOf(String materialCode) throws Exception {
        return rows("materialCode", materialCode).getJSONObject(0).getString("id");
    }

    /** The list shows warehouse, material, type, company and contract names. */
    @Test
    void listResolvesNames() throws Exception {
        String material = createMaterial();
        String warehouse = createEntrepot("ordinary_entrepot");
        RkContractEntity c1 = contract(), c2 = contract();
        // The contract field holds three comma-separated ids, and the middle one matches no
        // contract. The later assertion expects that id to drop out, leaving only the two names in
        // their original order.
        post(BASE, map("companyId", ORGANIZE, "warehouseId", warehouse, "materialCode", material, "type", "saleOut",
                "contractId", c1.getId() + "," + uid() + "," + c2.getId()));
        JSONObject row = rows("materialCode", material).getJSONObject(0);
        // The code fields come back as names built the way the fixture built them, prefix plus
        // code, while materialCodeShow keeps the raw material code.
        assertEquals("库" + warehouse, row.getString("warehouseId"));
        assertEquals("物料" + material, row.getString("materialCode"));
        assertEquals(material, row.getString("materialCodeShow"));
        assertEquals("B1", row.getString("materialBrand"));
        assertEquals("saleOut", row.getString("type"));
        // The type keeps its raw value and typeName carries its label.
        assertEquals("销售出库", row.getString("typeName"));
        assertEquals("总公司", row.getString("companyId"));
        assertEquals(c1.getContractName() + "," + c2.getContractName(), row.getString("contractId"));
    }

    /** A created record reads back as stored. */
    @Test
    void createAndInfo() throws Exception {
        String code = uid();
        // Amount is sent as a number and price as a string. On read-back, amount is compared as
        // the text "5", but price is compared with compareTo, so a stored scale such as 2.50 still
        // equals 2.5.
        assertEquals("创建成功", post(BASE, map("companyId", ORGANIZE, "warehouseId", "W" + code, "materialCode", code,
                "amount", 5, "price", "2.5", "type", "putStorage", "batch", "B" + code)).getString("msg"));
        JSONObject data = get(BASE + "/" + idOf(code)).getJSONObject("data");
        assertEquals(ORGANIZE, data.getString("companyId"));
        assertEquals("W" + code, data.getString("warehouseId"));
        assertEquals("5", data.getString("amount"));
        assertEquals(0, new BigDecimal("2.5").compareTo(data.getBigDecimal("price")));
        assertEquals("putStorage", data.getString("type"));
        assertEquals("B" + code, data.getString("batch"));
    }

    /** Detail with its consuming application, material and type label. */
    @Test
    void detailWithConsumingApplyAndMaterial() throws Exception {
        String material = createMaterial();
        String description = uid();
        // The application is created over HTTP with one detail line for the same material. It is
        // then found by its unique description, because the create answer is not used for an id.
        post("/api/erp/ErpConsumingApply", map("description", description, "applyPerson", USER, "saleManager", ADMIN, "status", 0,
                "erpConsumingDetailList", List.of(map("materialCode", material, "amount", 3))));
        ErpConsumingApplyEntity apply = erpConsumingApplyService.lambdaQuery().eq(ErpConsumingApplyEntity::getDescription, description).one();
        // The record links to the application through consumingId, which holds the application's
        // id.
        post(BASE, map("materialCode", material, "consumingId", apply.getId(), "type", "saleOut", "amount", 3));
        JSONObject data = get(BASE + "/detail/" + idOf(material)).getJSONObject("data");
        assertEquals("物料" + material, data.getString("materialCode"));
        assertEquals("销售出库", data.getString("type"));
        // In the detail, consumingId is replaced by the application's description, and the
        // applicant's name, the nested application info and the material info are added.
        assertEquals(description, data.getString("consumingId"));
        assertEquals("张三", data.getString("applyPerson"));
        JSONObject info = data.getJSONObject("erpConsumingApplyInfoVO");
        assertEquals("管理员", info.getString("saleManager"));
        assertEquals(material, info.getJSONArray("erpConsumingDetailList").getJSONObject(0).getString("materialCode"));
        JSONObject materialInfo = data.getJSONObject("materialInfoVO");
        assertEquals(material, materialInfo.getString("code"));
        assertEquals("原材料", materialInfo.getString("properties"));
        // The type name is the prefix from createType followed by a fresh code, so only the prefix
        // can be checked.
        assertTrue(materialInfo.getString("materialTypeName").startsWith("类"));
        String unknown = uid();
        // This record's material code and consumingId both match nothing. The detail still answers
        // code 200, keeps the raw consumingId and leaves materialInfoVO null instead of failing.
        post(BASE, map("materialCode", unknown, "consumingId", unknown, "type", "saleOut", "amount", 1));
        JSONObject orphan = get(BASE + "/detail/" + idOf(unknown));
        assertEquals(200, orphan.getIntValue("code"));
        assertEquals(unknown, orphan.getJSONObject("data").getString("consumingId"));
        assertNull(orphan.getJSONObject("data").get("materialInfoVO"));
        // A random id gives the not-found message rather than a detail.
        assertEquals("数据不存在", get(BASE + "/detail/" + uid()).getString("msg"));
    }

    /** The detail turns a contract id and a contract code into names. */
    @Test
    void detailResolvesContractIdsAndCodes() throws Exception {
        String material = createMaterial();
        RkContractEntity byId = contract(), byCode = contract();
        // One contract is referenced by its id and the other by its code. The detail resolves both
        // forms to names, joined in the order given.
        post(BASE, map("materialCode", material, "contractId", byId.getId() + "," + byCode.getContractCode()));
        JSONObject data = get(BASE + "/detail/" + idOf(material)).getJSONObject("data");
        assertEquals(byId.getContractName() + "," + byCode.getContractName(), data.getString("contractId"));
    }

    /** Update changes the row; an unknown id answers its failure. */
    @Test
    void update() throws Exception {
        String code = uid();
        post(BASE, map("materialCode", code, "amount", 1, "description", "old"));
        String id = idOf(code);
        // The update body leaves out materialCode. The read-back expects it unchanged, so fields
        // missing from the body are not cleared.
        assertEquals("更新成功", put(BASE + "/" + id, map("amount", 7, "description", "new")).getString("msg"));
        JSONObject data = get(BASE + "/" + id).getJSONObject("data");
        assertEquals("7", data.getString("amount"));
        assertEquals("new", data.getString("description"));
        assertEquals(code, data.getString("materialCode"));
        JSONObject unknown = put(BASE + "/" + uid(), map("amount", 1));
        // An unknown id answers code 400 with the failure message instead of creating a row.
        assertEquals(400, unknown.getIntValue("code"));
        assertEquals("更新失败，数据不存在", unknown.getString("msg"));
    }

    /** Delete removes the record. */
    @Test
    void delete() throws Exception {
        String code = uid();
        post(BASE, map("materialCode", code, "amount", 1));
        String id = idOf(code);
        assertEquals("删除成功", delete(BASE + "/" + id).getString("msg"));
        // After the delete, info for the old id answers with no data, and the list filter finds
        // nothing.
        assertNull(get(BASE + "/" + id).get("data"));
        assertTrue(rows("materialCode", code).isEmpty());
    }

    /** The template URL downloads an xlsx. */
    @Test
    void templateDownload() throws Exception {
        JSONObject data = get(BASE + "/templateDownload").getJSONObject("data");
        assertEquals("职员信息.xlsx", data.getString("name"));
        // workbook() asserts HTTP 200 on the returned URL and parses the bytes. The XSSF type
        // proves the file is the xlsx format.
        assertInstanceOf(XSSFWorkbook.class, workbook(data.getString("url")));
    }

    /** The export downloads an xlsx with names, type label and formatted outbound date. */
    @Test
    void export() throws Exception {
        String material = createMaterial();
        // Builds a fixed local date-time in the JVM default zone, so the formatted text matches as
        // long as the server formats in that same default zone.
        long when = LocalDateTime.of(2024, 3, 5, 14, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        post(BASE, map("materialCode", material, "type", "saleOut", "outboundDate", when, "amount", 4));
        // With dataType=1 every matching row is exported. selectKey picks the columns and their
        // order, so here column 0 is material, 1 is type and 2 is outbound date.
        JSONObject data = get(BASE + "/Actions/Export?dataType=1&selectKey=materialCode,type,outboundDate&materialCode=" + material).getJSONObject("data");
        Sheet sheet = workbook(data.getString("url")).getSheetAt(0);
        // Row 0 holds the header labels; data starts at row 1.
        assertEquals("物料", sheet.getRow(0).getCell(0).getStringCellValue());
        Row row = sheet.getRow(1);
        assertEquals("物料" + material, row.getCell(0).getStringCellValue());
        assertEquals("销售出库", row.getCell(1).getStringCellValue());
        // The expected text has two spaces between date and time, so the assertion depends on that
        // exact pattern.
        assertEquals("2024-03-05  14:30", row.getCell(2).getStringCellValue());
        String orphan = uid();
        // This record's material and consumingId resolve to nothing, yet the export still writes
        // it. getLastRowNum is zero-based, so 1 means a header plus one data row.
        post(BASE, map("materialCode", orphan, "consumingId", orphan, "amount", 5));
        String url = get(BASE + "/Actions/Export?dataType=1&selectKey=amount&materialCode=" + orphan).getJSONObject("data").getString("url");
        assertEquals(1, workbook(url).getSheetAt(0).getLastRowNum());
    }

    /** Export: dataType "0" writes the current page, any other value every row; no selectKey is refused. */
    @Test
    void exportDataType() throws Exception {
        String code = uid();
        post(BASE, map("materialCode", code, "amount", 1));
        post(BASE, map("materialCode", code, "amount", 2));
        // Two records share one code and the page size is 1. dataType 0 gives last row index 1
        // (header plus the single page row), and dataType 1 gives index 2 (both rows).
        String query = BASE + "/Actions/Export?selectKey=amount&pageSize=1&materialCode=" + code + "&dataType=";
        assertEquals(1, workbook(get(query + "0").getJSONObject("data").getString("url")).getSheetAt(0).getLastRowNum());
        assertEquals(2, workbook(get(query + "1").getJSONObject("data").getString("url")).getSheetAt(0).getLastRowNum());
        // Without selectKey the export answers a message instead of a URL.
        assertEquals("请选择导出字段", get(BASE + "/Actions/Export?dataType=1").getString("msg"));
    }

    /** List: typeName filters the type as an IN list; an empty list filters nothing. */
    @Test
    void listTypeNameFilter() throws Exception {
        String code = uid();
        // One record per type, all under one fresh material code so the filter isolates them.
        for (String type : List.of("saleOut", "allocation", "putStorage")) {
            post(BASE, map("materialCode", code, "type", type));
        }
        // typeName is sent as a JSON array. The set comparison ignores row order, and the size
        // check rules out a duplicated row.
        JSONArray filtered = rows("materialCode", code, "typeName", List.of("saleOut", "allocation"));
        assertEquals(Set.of("saleOut", "allocation"), filtered.stream().map(r -> ((JSONObject) r).getString("type")).collect(Collectors.toSet()));
        assertEquals(2, filtered.size());
        // An empty array returns all three rows, so the type filter is skipped rather than
        // matching nothing.
        assertEquals(3, rows("materialCode", code, "typeName", List.of()).size());
    }
}
