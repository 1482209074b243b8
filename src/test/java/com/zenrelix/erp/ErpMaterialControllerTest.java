/*
 * Tests the material endpoints under BASE end to end through the request helpers inherited from
 * ErpTestSupport, then checks stored state through erpMaterialService and erpMaterialTypeService.
 * Each test builds its own data with uid-based codes, so the tests don't depend on each other or
 * on run order. The private helpers turn a code into its stored entity, post a typed material
 * form, resolve a type id to its name, flatten a sheet to text and build one import row. The
 * import tests run in a fixed order: upload a workbook built in memory, preview it by the name the
 * server returns, then post the previewed rows back.
 */
package com.zenrelix.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelix.erp.entity.ErpMaterialEntity;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class ErpMaterialControllerTest extends ErpTestSupport {

    private static final String BASE = "/api/erp/erpMaterial";
    /**
     * Column titles of the import sheet, in the order the upload test fills its data row;
     * values[i] goes under HEADER[i], so both arrays must keep the same length and order.
     */
    private static final String[] HEADER = {"物料分类", "物料名称", "物料编码", "供应商", "属性", "品牌", "规格型号", "计量单位", "描述"};

    /**
     * Looks a material up by code through the service rather than the API; tests use a null result
     * to show that a record is gone or was never saved.
     */
    private ErpMaterialEntity material(String code) {
        return erpMaterialService.getCodeInfo(code);
    }

    /**
     * Posts a full create form with a fresh root-level type from createType("0") and the
     * rawMaterial property, and returns the response so callers can assert its msg; an empty code
     * lets the server number the material.
     */
    private JSONObject createWith(String code, String name, String model) throws Exception {
        return post(BASE, map("code", code, "fullName", name, "model", model, "brand", "B1",
                "materialTypeId", createType("0"), "properties", "rawMaterial", "deleteMark", 0));
    }

    private String typeName(String typeId) {
        return erpMaterialTypeService.getInfo(typeId).getFullName();
    }

    /**
     * Flattens a sheet into one string, with each cell's text followed by '|' and no row
     * separator, so a row of code, type and label reads as code|type|label| and can be found with
     * contains.
     */
    private static String cells(Sheet sheet) {
        StringBuilder text = new StringBuilder();
        sheet.forEach(row -> row.forEach(cell -> text.append(cell.toString()).append('|')));
        return text.toString();
    }

    /**
     * Builds an import row keyed the way the preview returns rows: the type and the property go by
     * their display names, not by id or property code.
     */
    private Map<String, Object> importRow(String type, String name, String code, String property, String brand, String model) {
        return map("materialTypeName", type, "fullName", name, "code", code, "propertiesName", property, "brand", brand, "model", model);
    }

    /** The paged list resolves type, property and user names. */
    @Test
    void listResolvesNames() throws Exception {
        ErpMaterialEntity entity = material(createMaterial());
        // Searching by the unique code makes the first row this material.
        JSONObject row = list(post(BASE + "/getList", map("keyword", entity.getCode()))).getJSONObject(0);
        assertEquals(typeName(entity.getMaterialTypeId()), row.getString("materialTypeName"));
        assertEquals("原材料", row.getString("propertiesName"));
        assertEquals("管理员", row.getString("creatorUserName"));
        String untyped = uid();
        // A material posted without materialTypeId must still list with code 200, with its type
        // name left null rather than failing the lookup.
        post(BASE, map("code", untyped, "fullName", "物料" + untyped, "model", "M1", "brand", "B1"));
        JSONObject answer = post(BASE + "/getList", map("keyword", untyped));
        assertEquals(200, answer.getIntValue("code"));
        assertNull(list(answer).getJSONObject(0).getString("materialTypeName"));
    }

    /** The plain list filters by code. */
    @Test
    void materialListQueryFilters() throws Exception {
        String code = createMaterial();
        JSONArray rows = get(BASE + "/materialListQuery?code=" + code).getJSONArray("data");
        assertEquals(1, rows.size());
        assertEquals("物料" + code, rows.getJSONObject(0).getString("fullName"));
    }

    /** An empty code gets the next erpMaterialCode number with "3" after the year, a new one each time. */
    @Test
    void createNumbersEmptyCode() throws Exception {
        // The year is read when the test runs, so the expected prefix follows the clock.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String[] names = {"物料" + uid(), "物料" + uid()};
        for (String name : names) {
            assertEquals("创建成功", createWith("", name, "M1").getString("msg"));
        }
        // The codes are fetched by the unique names because the server assigned them.
        String first = list(post(BASE + "/getList", map("fullName", names[0]))).getJSONObject(0).getString("code");
        String second = list(post(BASE + "/getList", map("fullName", names[1]))).getJSONObject(0).getString("code");
        // Expected form: the four-digit year, the digit 3, then four or more digits; for a year Y,
        // a code Y30001 matches while Y3001 does not.
        assertTrue(first.matches(year + "3\\d{4,}"), first);
        assertTrue(second.matches(year + "3\\d{4,}"), second);
        assertNotEquals(first, second);
        // The creator's organisation is stored as the company even though the form sent none.
        assertEquals(ORGANIZE, erpMaterialService.getCodeInfo(first).getCompanyId());
    }

    /** A duplicate code, or a duplicate name with the same model, is refused. */
    @Test
    void createRefusesDuplicates() throws Exception {
        String code = createMaterial();
        // Same code with a new name clashes on code; same name with the same model M1 clashes on
        // name; the same name with model M2 is accepted, so the name check is keyed on name plus
        // model.
        assertEquals("编码冲突，新增失败", createWith(code, "物料" + uid(), "M1").getString("msg"));
        assertEquals("名称冲突，新增失败", createWith(uid(), "物料" + code, "M1").getString("msg"));
        assertEquals("创建成功", createWith(uid(), "物料" + code, "M2").getString("msg"));
    }

    /** Info gives the row; detail resolves type, property, picture and user names. */
    @Test
    void infoAndDetail() throws Exception {
        String code = uid();
        // pictures is a JSON array string; detail later joins the entries' name fields with commas
        // into a.png,b.png, and the property semiFinished resolves to its label.
        post(BASE, map("code", code, "fullName", "物料" + code, "model", "M1", "brand", "B1", "materialTypeId", createType("0"),
                "properties", "semiFinished", "pictures", "[{\"name\":\"a.png\",\"url\":\"/x\"},{\"name\":\"b.png\",\"url\":\"/y\"}]"));
        ErpMaterialEntity entity = material(code);
        // The plain info endpoint returns the stored fields as they are, while detail replaces
        // codes with names.
        assertEquals(code, get(BASE + "/" + entity.getId()).getJSONObject("data").getString("code"));
        JSONObject detail = get(BASE + "/detail/" + entity.getId()).getJSONObject("data");
        assertEquals(typeName(entity.getMaterialTypeId()), detail.getString("materialTypeName"));
        assertEquals("半成品", detail.getString("properties"));
        assertEquals("a.png,b.png", detail.getString("pictures"));
        assertEquals("管理员", detail.getString("creatorUserName"));
    }

    /** An update keeping its own code succeeds; another record's code or name, or an unknown id, is refused. */
    @Test
    void updateChecksUniquenessAgainstOthers() throws Exception {
        ErpMaterialEntity entity = material(createMaterial());
        ErpMaterialEntity other = material(createMaterial());
        String path = BASE + "/" + entity.getId();
        Map<String, Object> form = map("code", entity.getCode(), "fullName", "改" + entity.getCode(), "model", "M1", "brand", "B9", "materialTypeId", entity.getMaterialTypeId());
        // Keeping the entity's own code is not a clash, so the uniqueness check skips the record
        // being updated.
        assertEquals("更新成功", put(path, form).getString("msg"));
        assertEquals("B9", material(entity.getCode()).getBrand());
        form.put("code", other.getCode());
        assertEquals("编码冲突，更新失败", put(path, form).getString("msg"));
        // The code is restored so that only the name can clash in the next call.
        form.put("code", entity.getCode());
        form.put("fullName", other.getFullName());
        assertEquals("名称冲突，更新失败", put(path, form).getString("msg"));
        // The form still carries clashing code and name here, yet an unknown id must answer with
        // the not-found message.
        assertEquals("更新失败，数据不存在", put(BASE + "/" + uid(), form).getString("msg"));
    }

    /** Delete is refused while stock holds the code, and removes the material otherwise. */
    @Test
    void deleteRefusedWhileStockHoldsCode() throws Exception {
        ErpMaterialEntity stocked = material(createMaterial());
        // Stock of 5 at price 2.00 in an ordinary warehouse, keyed by the material code, is what
        // blocks the delete.
        createStock(createEntrepot("ordinary_entrepot"), stocked.getCode(), 5, "2.00");
        assertEquals("存在关联库存数据，不允许删除", delete(BASE + "/" + stocked.getId()).getString("msg"));
        // The refused delete leaves the same row in place.
        assertEquals(stocked.getId(), material(stocked.getCode()).getId());
        ErpMaterialEntity free = material(createMaterial());
        assertEquals(200, delete(BASE + "/" + free.getId()).getIntValue("code"));
        assertNull(material(free.getCode()));
    }

    /** The price call gives the material row. */
    @Test
    void priceGivesRow() throws Exception {
        String code = uid();
        post(BASE, map("code", code, "fullName", "物料" + code, "model", "M1", "materialTypeId", createType("0"), "price", "12.50"));
        JSONObject data = get(BASE + "/price/" + material(code).getId()).getJSONObject("data");
        assertEquals(code, data.getString("code"));
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, and
        // there 12.50 differs from 12.5.
        assertEquals(0, data.getBigDecimal("price").compareTo(new BigDecimal("12.5")));
    }

    /** An uploaded sheet is previewed by its new name and its rows are imported. */
    @Test
    void uploadPreviewAndImport() throws Exception {
        String type = typeName(createType("0"));
        String code = uid();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Builds a one-sheet workbook in memory, with the header in row 0 and one data row in row
        // 1; the property is given by its label, as a user would type it.
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            Sheet sheet = book.createSheet();
            Row head = sheet.createRow(0);
            Row data = sheet.createRow(1);
            String[] values = {type, "物料" + code, code, "S1", "原材料", "B1", "M1", "个", "D1"};
            for (int i = 0; i < HEADER.length; i++) {
                head.createCell(i).setCellValue(HEADER[i]);
                data.createCell(i).setCellValue(values[i]);
            }
            book.write(bytes);
        }
        MockMultipartFile file = new MockMultipartFile("file", "物料.xlsx", "application/octet-stream", bytes.toByteArray());
        // The upload goes through call with no form and the ADMIN identity; the server answers
        // with a new stored name, which the preview must use instead of the client file name.
        JSONObject uploaded = call(MockMvcRequestBuilders.multipart(BASE + "/Uploader").file(file), null, ADMIN);
        String name = uploaded.getJSONObject("data").getString("name");
        assertTrue(name.endsWith(".xlsx"), name);

        JSONObject preview = get(BASE + "/ImportPreview?fileName=" + name).getJSONObject("data");
        JSONObject row = preview.getJSONArray("dataRow").getJSONObject(0);
        assertEquals("物料" + code, row.getString("fullName"));
        assertEquals("原材料", row.getString("propertiesName"));
        // A name with a parent-directory prefix is refused with the same message as a wrong file
        // type.
        assertEquals("选择文件不符合导入", get(BASE + "/ImportPreview?fileName=../" + name).getString("msg"));

        // The previewed row is posted back unchanged; the import turns the property label back
        // into the code rawMaterial and the type name into its id.
        JSONObject result = post(BASE + "/ImportData", map("list", List.of(row))).getJSONObject("data");
        assertEquals(1, result.getIntValue("snum"));
        ErpMaterialEntity saved = material(code);
        assertEquals("rawMaterial", saved.getProperties());
        assertEquals(type, typeName(saved.getMaterialTypeId()));
        assertEquals(ORGANIZE, saved.getCompanyId());
    }

    /** A file that is not .xlsx/.xls is refused. */
    @Test
    void uploaderRefusesOtherFiles() throws Exception {
        // A .txt name is refused; the single byte only gives the file a body.
        MockMultipartFile file = new MockMultipartFile("file", "a.txt", "text/plain", new byte[]{1});
        JSONObject answer = call(MockMvcRequestBuilders.multipart(BASE + "/Uploader").file(file), null, ADMIN);
        assertEquals("选择文件不符合导入", answer.getString("msg"));
    }

    /** Each invalid row gets its message and one bad row saves none. */
    @Test
    void importValidatesAndSavesAllOrNothing() throws Exception {
        String type = typeName(createType("0"));
        String good = uid();
        // Row 1 is valid; rows 2 to 7 each break one rule: unknown property, unknown type, missing
        // brand, missing name, missing model, missing code.
        List<Map<String, Object>> rows = List.of(
                importRow(type, "物料" + good, good, "原材料", "B1", "M1"),
                importRow(type, "物料" + uid(), uid(), "未知属性", "B1", "M1"),
                importRow("未知" + uid(), "物料" + uid(), uid(), "原材料", "B1", "M1"),
                importRow(type, "物料" + uid(), uid(), "原材料", null, "M1"),
                importRow(type, null, uid(), "原材料", "B1", "M1"),
                importRow(type, "物料" + uid(), uid(), "原材料", "B1", null),
                importRow(type, "物料" + uid(), null, "原材料", "B1", "M1"));
        JSONObject result = post(BASE + "/ImportData", map("list", rows)).getJSONObject("data");
        // snum 0 with fnum 6 means the valid row is neither saved nor counted as failed, and the
        // assertNull below confirms nothing was written.
        assertEquals(0, result.getIntValue("snum"));
        assertEquals(6, result.getIntValue("fnum"));
        // failResult keeps row order, so joining the errMsg values gives the messages of rows 2 to
        // 7 in sequence.
        String messages = result.getJSONArray("failResult").stream()
                .map(r -> ((JSONObject) r).getString("errMsg")).collect(Collectors.joining(","));
        assertEquals("物料属性不存在,物料分类不存在,品牌不能为空,名称不能为空,规格型号不能为空,编码不能为空", messages);
        assertNull(material(good));
    }

    /** Rows clashing with stored names or codes are refused. */
    @Test
    void importRefusesStoredNameAndCode() throws Exception {
        String type = typeName(createType("0"));
        String code = createMaterial();
        // Each row clashes on one field only: the first reuses the stored name with the same model
        // M1, the second reuses the stored code.
        List<Map<String, Object>> rows = List.of(
                importRow(type, "物料" + code, uid(), "原材料", "B1", "M1"),
                importRow(type, "物料" + uid(), code, "原材料", "B1", "M1"));
        JSONArray failed = post(BASE + "/ImportData", map("list", rows)).getJSONObject("data").getJSONArray("failResult");
        assertEquals("名称已存在", failed.getJSONObject(0).getString("errMsg"));
        assertEquals("编码已存在", failed.getJSONObject(1).getString("errMsg"));
    }

    /** The template URL downloads the 物料管理.xlsx workbook. */
    @Test
    void templateDownloads() throws Exception {
        JSONObject data = get(BASE + "/templateDownload").getJSONObject("data");
        assertEquals("物料管理.xlsx", data.getString("name"));
        // workbook opens the workbook at the returned url; the test only checks that it holds at
        // least one sheet.
        try (Workbook book = workbook(data.getString("url"))) {
            assertTrue(book.getNumberOfSheets() > 0);
        }
    }

    /** The export writes the selected columns of the filtered rows to a workbook the URL downloads. */
    @Test
    void exportDownloads() throws Exception {
        ErpMaterialEntity entity = material(createMaterial());
        // selectKey picks the columns code, materialTypeId and deleteMark in that order, and
        // dataType=1 with code narrows the export to this material; the expected text shows the
        // type id as its name and deleteMark 0 as its label.
        JSONObject data = get(BASE + "/Actions/Export?selectKey=code,materialTypeId,deleteMark&dataType=1&code=" + entity.getCode()).getJSONObject("data");
        assertTrue(data.getString("name").endsWith(".xlsx"));
        try (Workbook book = workbook(data.getString("url"))) {
            String text = cells(book.getSheetAt(0));
            assertTrue(text.contains(entity.getCode() + "|" + typeName(entity.getMaterialTypeId()) + "|正常|"), text);
        }
        // Without selectKey the export is refused instead of writing an empty sheet.
        assertEquals("请选择导出字段", get(BASE + "/Actions/Export?dataType=1").getString("msg"));
        String own = uid();
        post(BASE, map("code", own, "fullName", "物料" + own, "model", "M1", "brand", "B1", "materialTypeId", entity.getMaterialTypeId()));
        // Moving the first material to company 99999 puts it outside the USER's company while both
        // materials keep the same type.
        entity.setCompanyId("99999");
        erpMaterialService.updateById(entity);
        // Exported as USER and filtered by the shared type, so the material in the caller's
        // company appears and the moved one does not.
        String url = call(MockMvcRequestBuilders.get(BASE + "/Actions/Export?selectKey=code&dataType=1&materialTypeId=" + entity.getMaterialTypeId()), null, USER)
                .getJSONObject("data").getString("url");
        try (Workbook book = workbook(url)) {
            String text = cells(book.getSheetAt(0));
            assertTrue(text.contains(own), text);
            assertFalse(text.contains(entity.getCode()), text);
        }
    }
}
