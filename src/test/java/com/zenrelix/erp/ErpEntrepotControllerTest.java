/*
 * Tests the warehouse endpoints under BASE: create and list, info and detail, update, uniqueness
 * of code and name, and delete. It also covers the refusal to delete while stock records exist,
 * the per-company list, the template and the export. Warehouses come from createEntrepot with a
 * type code and are named 库 plus their code. Because the endpoints take ids, warehouses are looked
 * up again by code through idOf. Results are checked against the server's literal message texts.
 */
package com.zenrelix.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;


import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class ErpEntrepotControllerTest extends ErpTestSupport {
    private static final String BASE = "/api/erp/ErpEntrepot";

    /**
     * Maps a warehouse code to its id through the service, since the REST paths take ids.
     */
    private String idOf(String code) {
        return erpEntrepotService.getCode(code).getId();
    }

    /** A created warehouse is listed by keyword with its type name. */
    @Test
    void createAndListWithTypeName() throws Exception {
        String code = createEntrepot("step_entrepot");
        JSONArray rows = list(post(BASE + "/getList", map("keyword", code)));
        assertEquals(1, rows.size());
        assertEquals("库" + code, rows.getJSONObject(0).getString("entrepotName"));
        // The list shows the dictionary name of the type code step_entrepot, not the code.
        assertEquals("一步一库", rows.getJSONObject(0).getString("entrepotType"));
    }

    /** Info keeps the type code, detail shows its dictionary name. */
    @Test
    void infoAndDetail() throws Exception {
        String code = createEntrepot("step_entrepot");
        JSONObject info = get(BASE + "/" + idOf(code)).getJSONObject("data");
        assertEquals(code, info.getString("code"));
        // Info keeps the raw type code, while detail shows its dictionary name.
        assertEquals("step_entrepot", info.getString("entrepotType"));
        assertEquals("一步一库", get(BASE + "/detail/" + idOf(code)).getJSONObject("data").getString("entrepotType"));
    }

    /** Update writes the form; an unknown id fails. */
    @Test
    void update() throws Exception {
        String code = createEntrepot("ordinary_entrepot");
        String id = idOf(code);
        // Update sends the full form. The name and location changes are read back through info.
        JSONObject result = put(BASE + "/" + id, map("code", code, "entrepotName", "新" + code, "entrepotType", "step_entrepot", "location", "B2", "deleteMark", 0));
        assertEquals("更新成功", result.getString("msg"));
        JSONObject info = get(BASE + "/" + id).getJSONObject("data");
        assertEquals("新" + code, info.getString("entrepotName"));
        assertEquals("B2", info.getString("location"));
        // An id with no row yields the not-found update message.
        assertEquals("更新失败，数据不存在", put(BASE + "/" + uid(), map("code", uid(), "entrepotName", uid())).getString("msg"));
    }

    /** Rule: code and name are unique; an update keeping its own code and name passes. */
    @Test
    void codeAndNameUnique() throws Exception {
        String code = createEntrepot("ordinary_entrepot");
        String other = createEntrepot("ordinary_entrepot");
        // Create with a taken code, then with a taken name. Each is refused with its own conflict
        // message.
        assertEquals("编码冲突，新增失败", post(BASE, map("code", code, "entrepotName", uid(), "deleteMark", 0)).getString("msg"));
        assertEquals("名称冲突，新增失败", post(BASE, map("code", uid(), "entrepotName", "库" + code, "deleteMark", 0)).getString("msg"));
        // Updating other to use code's code, or code's name, conflicts too, with the same messages
        // create uses.
        assertEquals("编码冲突，新增失败", put(BASE + "/" + idOf(other), map("code", code, "entrepotName", "库" + other, "deleteMark", 0)).getString("msg"));
        assertEquals("名称冲突，新增失败", put(BASE + "/" + idOf(other), map("code", other, "entrepotName", "库" + code, "deleteMark", 0)).getString("msg"));
        // A warehouse re-saving its own code and name does not conflict with itself.
        assertEquals("更新成功", put(BASE + "/" + idOf(code), map("code", code, "entrepotName", "库" + code, "location", "C3", "deleteMark", 0)).getString("msg"));
    }

    /** Delete removes the warehouse. */
    @Test
    void delete() throws Exception {
        String id = idOf(createEntrepot("ordinary_entrepot"));
        assertEquals("删除成功", delete(BASE + "/" + id).getString("msg"));
        // After deletion, info answers with null data.
        assertNull(get(BASE + "/" + id).get("data"));
    }

    /** Rule: delete is refused while a stock record uses the warehouse code. */
    @Test
    void deleteRefusedWhileStockRecordsUseCode() throws Exception {
        String code = createEntrepot("ordinary_entrepot");
        // A putStorage record whose warehouseId is the warehouse code. This is what blocks the
        // deletion.
        post("/api/erp/ErpStorageRecords", map("companyId", ORGANIZE, "warehouseId", code, "materialCode", createMaterial(), "amount", 3, "price", "2.00", "type", "putStorage"));
        assertEquals("仓库下有物料，不能删除", delete(BASE + "/" + idOf(code)).getString("msg"));
        // The refused warehouse is still readable by its code.
        assertEquals(code, get(BASE + "/" + idOf(code)).getJSONObject("data").getString("code"));
    }

    /** The warehouses with deleteMark 1 (Constants.NO) are listed, those with 0 are not. */
    @Test
    void allWarehouseByCompany() throws Exception {
        String markedZero = createEntrepot("ordinary_entrepot");
        String markedOne = uid();
        // Posted directly with deleteMark 1, while the one from createEntrepot is expected to
        // carry 0.
        post(BASE, map("code", markedOne, "entrepotName", "库" + markedOne, "entrepotType", "ordinary_entrepot", "deleteMark", 1));
        // The whole reply is serialised and searched for each code, so only presence counts, not
        // position or field.
        String codes = get(BASE + "/getAllWarehouseByCompany/" + ORGANIZE).getJSONArray("data").toJSONString();
        assertTrue(codes.contains(markedOne));
        assertFalse(codes.contains(markedZero));
    }

    /** The template URL downloads the 职员信息.xlsx workbook. */
    @Test
    void templateDownload() throws Exception {
        JSONObject data = get(BASE + "/templateDownload").getJSONObject("data");
        assertEquals("职员信息.xlsx", data.getString("name"));
        try (Workbook workbook = workbook(data.getString("url"))) {
            assertTrue(workbook.getNumberOfSheets() > 0);
        }
    }

    /** The export writes the chosen columns in order, with 正常 for mark 0; no keys is refused. */
    @Test
    void export() throws Exception {
        String code = createEntrepot("step_entrepot");
        // Three columns, filtered to this code, with dataType 1.
        JSONObject data = call(MockMvcRequestBuilders.get(BASE + "/Actions/Export").param("selectKey", "code,entrepotType,deleteMark")
                .param("code", code).param("dataType", "1"), null, ADMIN).getJSONObject("data");
        assertTrue(data.getString("name").endsWith(".xlsx"));
        try (Workbook workbook = workbook(data.getString("url"))) {
            Sheet sheet = workbook.getSheetAt(0);
            // Header row 0 holds column titles and data row 1 the values. The type appears by name
            // and deleteMark 0 as 正常.
            assertEquals("仓库编码", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals(code, sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals("一步一库", sheet.getRow(1).getCell(1).getStringCellValue());
            assertEquals("正常", sheet.getRow(1).getCell(2).getStringCellValue());
            // No row 2, because the code filter left a single warehouse.
            assertNull(sheet.getRow(2));
        }
        // An export request with no selectKey at all is refused.
        assertEquals("请选择导出字段", get(BASE + "/Actions/Export").getString("msg"));
    }
}
