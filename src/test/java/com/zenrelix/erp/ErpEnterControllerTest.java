/*
 * Exercises the receipt endpoints under /api/erp/ErpEnter through MockMvc: list, info, detail,
 * upload and preview, import, template, batch numbering and data permission. Fixtures are built
 * with inherited helpers (enter, putGood, check, createMaterial, createEntrepot) or saved directly
 * through the contract services and mappers. Results are read back over HTTP, mostly through
 * enters(), which posts to getList as a chosen user. Each test uses fresh uid() codes, so a list
 * filtered by the test's own procure code holds only the rows that test made. Expected batch
 * strings are built from TODAY, so they follow the local date.
 */
package com.zenrelix.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelix.contract.entity.RkContractEntity;
import com.zenrelix.contract.entity.RkContractProcureEntity;
import com.zenrelix.contract.entity.RkProcureManageEntity;
import com.zenrelix.contract.entity.RkpurchaseapplydetaillistEntity;
import com.zenrelix.contract.service.CrmErpEnterService;
import com.zenrelix.contract.service.RkContractService;
import com.zenrelix.contract.service.RkProcureManageService;
import com.zenrelix.contract.service.RkpurchaseapplydetaillistService;
import com.zenrelix.erp.entity.ErpBatchEntity;
import com.zenrelix.erp.entity.ErpEnterEntity;
import com.zenrelix.erp.mapper.ErpBatchMapper;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class ErpEnterControllerTest extends ErpEnterTestSupport {
    /**
     * Date part of batch numbers in yyyyMMdd form, computed once when the class loads.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    @Autowired
    private RkProcureManageService rkProcureManageService;
    @Autowired
    private RkContractService rkContractService;
    @Autowired
    private RkpurchaseapplydetaillistService rkpurchaseapplydetaillistService;
    @Autowired
    private CrmErpEnterService crmErpEnterService;
    @Autowired
    private ErpBatchMapper erpBatchMapper;

    /**
     * Posts procureCode and menuId to getList as the given user and returns the list part of the
     * reply. The permission test uses a null menuId as the unrestricted case.
     */
    private JSONArray enters(String procureCode, String menuId, String user) throws Exception {
        return list(call(MockMvcRequestBuilders.post("/api/erp/ErpEnter/getList"), map("procureCode", procureCode, "menuId", menuId), user));
    }

    /**
     * Sends the bytes as the multipart part named file under the given file name, as ADMIN, with
     * no content type set.
     */
    private JSONObject upload(String fileName, byte[] content) throws Exception {
        return call(MockMvcRequestBuilders.multipart("/api/erp/ErpEnter/Uploader").file(new MockMultipartFile("file", fileName, null, content)), null, ADMIN);
    }

    /**
     * Saves a procure contract whose supplier is the name with a prefix and whose creator is USER.
     * The import test expects these to come back as supplier and buyer. Returns the generated
     * procure code, not the id.
     */
    private String procure(String name) {
        RkProcureManageEntity procure = new RkProcureManageEntity();
        procure.setId(uid());
        procure.setProcureCode(uid());
        procure.setProcureName(name);
        procure.setSupplierName("供应商" + name);
        procure.setCreatorUserId(USER);
        rkProcureManageService.save(procure);
        return procure.getProcureCode();
    }

    /** The list names buyer, property and tax rate. */
    @Test
    void listResolvesNames() throws Exception {
        // A receipt of 3 at price 1.00. enter also copies the material's type and property so the
        // list can resolve their names.
        String pc = uid(), id = enter(pc, createMaterial(), 3, "1.00");
        ErpEnterEntity entity = erpEnterMapper.selectById(id);
        // buyer now holds a user id and applyTaxRate a tax entry id. The list is expected to turn
        // them into the user's display name and the rate text 13%.
        entity.setBuyer(USER);
        entity.setApplyTaxRate("32001");
        erpEnterMapper.updateById(entity);
        // Only one receipt carries this fresh procure code, so row 0 is the one just edited.
        JSONObject row = enters(pc, null, ADMIN).getJSONObject(0);
        assertEquals(List.of(id, "张三", "原材料", "13%"), List.of(row.getString("id"), row.getString("buyer"), row.getString("properties"), row.getString("invoiceTaxName")));
    }

    /** Info with today's first batch, remaining quantity, apply code. */
    @Test
    void infoGivesBatchSumAndApplyCode() throws Exception {
        // Quantity 10 and no receipts yet, so the info's sum (what remains to receive) is expected
        // to be the full 10.
        String pc = uid(), material = createMaterial(), id = enter(pc, material, 10, "1.00");
        // An apply line with closeFlowStatus 0 for the same contract (htCode) and material. The
        // info is expected to take its applyCode from this line.
        RkpurchaseapplydetaillistEntity line = new RkpurchaseapplydetaillistEntity();
        line.setId(uid());
        line.setHtCode(pc);
        line.setMaterialCode(material);
        line.setCloseFlowStatus(0);
        line.setApplyCode("SQ" + pc);
        rkpurchaseapplydetaillistService.save(line);
        JSONObject vo = get("/api/erp/ErpEnter/" + id).getJSONObject("data");
        // No batch exists yet for this procure code. The offered batch is therefore the code, a
        // dash, today's date and sequence 001, for example pc-<yyyyMMdd>001.
        assertEquals(List.of(pc + "-" + TODAY + "001", 10, "SQ" + pc), List.of(vo.getString("batch"), vo.getInteger("sum"), vo.getString("applyCode")));
        // materialType is expected to be the full name of the material's type, looked up here the
        // same way.
        assertEquals(erpMaterialTypeService.getInfo(erpMaterialService.getCodeInfo(material).getMaterialTypeId()).getFullName(), vo.getString("materialType"));
    }

    /** Detail lists the receiving and inspection operations with names. */
    @Test
    void detailListsOperations() throws Exception {
        // createEntrepot names the warehouse 库 plus its code, and that name is what the inspection
        // row shows.
        String warehouse = createEntrepot("ordinary_entrepot"), id = enter(uid(), createMaterial(), 5, "1.00");
        // Receives all 5 and inspects all 5 into the warehouse, with no returns and no pricing
        // scheme.
        check(id, putGood(id, 5, ORGANIZE), warehouse, 5, 0, null);
        JSONObject vo = get("/api/erp/ErpEnter/detail/" + id).getJSONObject("data");
        assertEquals("管理员", vo.getString("creatorUserName"));
        // Each operation is flattened to type:number:warehouse:creator and then sorted, so the
        // assertion does not depend on the order the detail returns them in.
        List<String> ops = vo.getJSONArray("erpEnterOperateList").stream().map(o -> ((JSONObject) o))
                .map(o -> o.getString("enterType") + ":" + o.getString("number") + ":" + o.getString("entrepot") + ":" + o.getString("creatorUserId"))
                .sorted().collect(Collectors.toList());
        // The receiving step has no warehouse (null) while the inspection shows the warehouse
        // name. Both creators resolve to the admin's display name.
        assertEquals(List.of("收货:5:null:管理员", "检验:5:库" + warehouse + ":管理员"), ops);
    }

    /** Upload an .xlsx and preview it; other files and paths refused. */
    @Test
    void uploadAndPreview() throws Exception {
        String pc = uid();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Builds a one-sheet workbook in memory: header row 0 and data row 1, with procure code,
        // material code and tax text as string cells.
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            Row head = book.createSheet().createRow(0), row = book.getSheetAt(0).createRow(1);
            String[][] cells = {{"采购合同编号", pc}, {"物料编码", "M" + pc}, {"税率", "13%"}};
            for (int i = 0; i < cells.length; i++) {
                head.createCell(i).setCellValue(cells[i][0]);
                row.createCell(i).setCellValue(cells[i][1]);
            }
            // Quantity goes in column 3 as a numeric cell, unlike the other columns, so the
            // preview is expected to read 5 from a number.
            head.createCell(3).setCellValue("数量");
            row.createCell(3).setCellValue(5);
            book.write(out);
        }
        // The reply's name is the stored file name, which is what the preview takes as its only
        // input.
        JSONObject up = upload("r.xlsx", out.toByteArray());
        String name = up.getJSONObject("data").getString("name");
        assertTrue(name.endsWith(".xlsx"));
        // Headers are expected to map to procureCode, code, number and applyTaxRate in the first
        // preview row.
        JSONObject row = get("/api/erp/ErpEnter/ImportPreview?fileName=" + name).getJSONObject("data").getJSONArray("dataRow").getJSONObject(0);
        assertEquals(List.of(pc, "M" + pc, 5, "13%"), List.of(row.getString("procureCode"), row.getString("code"), row.getInteger("number"), row.getString("applyTaxRate")));
        // A file with a non-xlsx extension is refused at upload.
        assertEquals("选择文件不符合导入", upload("r.txt", new byte[1]).getString("msg"));
        // The same stored name with ../ in front is refused, so the preview accepts no parent-path
        // segment.
        assertEquals("文件名不合法", get("/api/erp/ErpEnter/ImportPreview?fileName=../" + name).getString("msg"));
    }

    /** Import takes name, supplier, buyer from the procure contract, tax as entry id. */
    @Test
    void importSavesReceipt() throws Exception {
        // Creator USER becomes the expected buyer, and the supplier is the prefixed name.
        String pc = procure("采购A"), material = createMaterial();
        // A saved sales contract whose code is sent as marketId. An unknown marketId fails the
        // row, as the next test shows.
        RkContractEntity contract = new RkContractEntity();
        contract.setId(uid());
        contract.setContractCode(uid());
        rkContractService.save(contract);
        JSONObject vo = post("/api/erp/ErpEnter/ImportData", map("list", List.of(map("procureCode", pc, "marketId", contract.getContractCode(),
                "code", material, "number", 5, "price", 2.5, "applyTaxRate", "13%", "applyCode", "SQ" + pc)))).getJSONObject("data");
        // One row saved, none failed, and resultType 0 for a clean import.
        assertEquals(List.of(1, 0, 0), List.of(vo.getInteger("snum"), vo.getInteger("fnum"), vo.getInteger("resultType")));
        JSONObject row = enters(pc, null, ADMIN).getJSONObject(0);
        // The rate text stays in invoiceTaxName, while applyTaxRate is stored as the matching tax
        // entry id.
        assertEquals(List.of("采购A", "供应商采购A", "张三", "32001", "13%", contract.getContractCode(), 5, "SQ" + pc), List.of(row.getString("procureName"),
                row.getString("supplier"), row.getString("buyer"), row.getString("applyTaxRate"), row.getString("invoiceTaxName"), row.getString("marketId"), row.getInteger("number"), row.getString("applyCode")));
    }

    /** Import validations; nothing is saved while any row fails. */
    @Test
    void importRefusesAllOnAnyFault() throws Exception {
        String pc = procure("采购B"), material = createMaterial();
        // Six rows: the first is valid, the next four each break one rule, and the last is empty.
        JSONObject vo = post("/api/erp/ErpEnter/ImportData", map("list", List.of(
                map("procureCode", pc, "code", material, "number", 1, "price", 1, "applyTaxRate", "13%"),
                map("procureCode", pc, "code", uid(), "number", 1, "price", 1, "applyTaxRate", "13"),
                map("procureCode", pc, "code", material, "marketId", uid(), "number", 1, "price", 1, "applyTaxRate", "9%"),
                map("procureCode", pc, "code", material, "number", 1, "price", 1, "applyTaxRate", "7%"),
                map("procureCode", uid(), "code", material, "number", 1, "price", 1, "applyTaxRate", "9%"),
                map()))).getJSONObject("data");
        // snum is 0 even though the first row is valid, because nothing is saved while any row
        // fails. resultType 1 marks that outcome.
        assertEquals(List.of(0, 5, 1), List.of(vo.getInteger("snum"), vo.getInteger("fnum"), vo.getInteger("resultType")));
        JSONArray fails = vo.getJSONArray("failResult");
        // One message per failed row, in input order: rate without %, unknown sales contract, rate
        // outside the tax list, unknown procure contract, then the empty row. The valid row yields
        // no entry.
        assertEquals(List.of("税率请填写百分比文本", "销售合同号不存在", "税率未在档案范围", "采购合同号不存在", "税率不能为空"),
                fails.stream().map(f -> ((JSONObject) f).getString("errMsg")).collect(Collectors.toList()));
        // The empty row collects every missing-field message in errMsgList, and its errMsg is the
        // last of them, the missing tax rate.
        assertEquals(List.of("物料编码不能为空", "采购合同号不能为空", "数量不能为空", "单价不能为空", "税率不能为空"), fails.getJSONObject(4).getJSONArray("errMsgList"));
        // Confirms that not even the valid row was written for this procure code.
        assertEquals(0, enters(pc, null, ADMIN).size());
    }

    /** The template URL downloads 物料入库.xlsx. */
    @Test
    void templateDownloads() throws Exception {
        // The reply gives a file name and a URL. workbook() fetches and opens the URL, so a
        // readable sheet shows the download works.
        JSONObject vo = get("/api/erp/ErpEnter/templateDownload").getJSONObject("data");
        assertEquals("物料入库.xlsx", vo.getString("name"));
        assertTrue(workbook(vo.getString("url")).getNumberOfSheets() > 0);
    }

    /** CrmErpEnterService save and getHarvestNumber. */
    @Test
    void crmSaveAndHarvestNumber() throws Exception {
        String pc = uid(), material = createMaterial();
        // The contract only carries procure code and name in memory and is not saved here.
        RkContractProcureEntity contract = new RkContractProcureEntity();
        contract.setProcureCode(pc);
        contract.setProcureName("采购" + pc);
        // One line with a known material and one with a random material code. Only the known one
        // is expected to become a receipt.
        RkpurchaseapplydetaillistEntity known = new RkpurchaseapplydetaillistEntity(), unknown = new RkpurchaseapplydetaillistEntity();
        known.setMaterialCode(material);
        known.setApplyCount(new BigDecimal("3.7"));
        known.setSupplierName("S1");
        known.setApplyCode("SQ" + pc);
        unknown.setMaterialCode(uid());
        crmErpEnterService.save(contract, List.of(known, unknown));
        JSONArray rows = enters(pc, null, ADMIN);
        // The line with the unknown material is skipped rather than failing the whole save.
        assertEquals(1, rows.size());
        JSONObject row = rows.getJSONObject(0);
        // applyCount 3.7 reads back as number 3. Supplier and apply code come from the line.
        assertEquals(List.of("采购" + pc, material, 3, "S1", "SQ" + pc), List.of(row.getString("procureName"), row.getString("code"),
                row.getInteger("number"), row.getString("supplier"), row.getString("applyCode")));
        // Harvest number is the quantity received so far: 0 before any receipt, 2 after receiving
        // 2, and 0 for a material with no receipt.
        assertEquals(0, crmErpEnterService.getHarvestNumber(pc, material));
        putGood(row.getString("id"), 2, ORGANIZE);
        assertEquals(2, crmErpEnterService.getHarvestNumber(pc, material));
        assertEquals(0, crmErpEnterService.getHarvestNumber(pc, uid()));
    }

    /** Batch number: +1 after a receipt, also on the newer of two batches of one second; a newest batch of an earlier date restarts at 001. */
    @Test
    void batchNumberSequence() throws Exception {
        String pc = uid(), id = enter(pc, createMaterial(), 10, "1.00");
        // Receiving 4 of 10 uses batch 001, so the next offer is 002 and the remaining sum is 10 -
        // 4 = 6.
        putGood(id, 4, ORGANIZE);
        JSONObject vo = get("/api/erp/ErpEnter/" + id).getJSONObject("data");
        assertEquals(List.of(pc + "-" + TODAY + "002", 6), List.of(vo.getString("batch"), vo.getInteger("sum")));
        String pc2 = uid(), id2 = enter(pc2, createMaterial(), 1, "1.00");
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        // A batch of yesterday with sequence 005 is the newest for pc2. Because its date is not
        // today, the sequence restarts at 001 rather than going on to 006.
        erpBatchMapper.insert(ErpBatchEntity.builder().id(uid()).fullName(pc2).batch(yesterday + "005").build());
        assertEquals(pc2 + "-" + TODAY + "001", get("/api/erp/ErpEnter/" + id2).getJSONObject("data").getString("batch"));
        String pc3 = uid(), id3 = enter(pc3, createMaterial(), 1, "1.00");
        // Two batches of pc3 are created at noon plus 100 ms and noon plus 900 ms, within one
        // second. The later one (002) is expected to set the next sequence, giving 003.
        long noon = LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        erpBatchMapper.insert(ErpBatchEntity.builder().id(pc3 + "a").fullName(pc3).batch(TODAY + "001").creatorTime(new Date(noon + 100)).build());
        erpBatchMapper.insert(ErpBatchEntity.builder().id(pc3 + "b").fullName(pc3).batch(TODAY + "002").creatorTime(new Date(noon + 900)).build());
        assertEquals(pc3 + "-" + TODAY + "003", get("/api/erp/ErpEnter/" + id3).getJSONObject("data").getString("batch"));
    }

    /** Data permission: admin all; user with menuId own company; without menuId all. */
    @Test
    void listDataPermission() throws Exception {
        String pc = uid(), material = createMaterial(), own = enter(pc, material, 1, "1.00");
        // Two receipts on one procure code. The second is moved to company 99999 while the first
        // keeps the test company.
        ErpEnterEntity other = erpEnterMapper.selectById(enter(pc, material, 1, "1.00"));
        other.setCompanyId("99999");
        erpEnterMapper.updateById(other);
        // Admin sees both receipts even when a menuId is given.
        assertEquals(2, enters(pc, "m1", ADMIN).size());
        // A plain user with a menuId sees only the receipt of their own company.
        JSONArray mine = enters(pc, "m1", USER);
        assertEquals(List.of(own), mine.stream().map(r -> ((JSONObject) r).getString("id")).collect(Collectors.toList()));
        // Without a menuId the company filter is not applied, and the user sees both.
        assertEquals(2, enters(pc, null, USER).size());
    }
}
