/*
 * Drives the receiving-operation endpoints under /api/erp/ErpEnterOperate: recording a receipt,
 * the receiving list and its sorting, and the joined receipt-and-inspection record list. It also
 * covers details, template, export and data permission. Each test makes a receipt with enter,
 * receives against it with putGood and, where needed, inspects with check, then reads the result
 * over HTTP. Where a test needs a fixed newest-first order, rows are backdated through the
 * service. The first receipt of a fresh procure code is expected as pc-<yyyyMMdd>001.
 */
package com.zenrelix.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenrelix.erp.entity.ErpBatchEntity;
import com.zenrelix.erp.entity.ErpEnterCheckOperateEntity;
import com.zenrelix.erp.entity.ErpEnterOperateEntity;
import com.zenrelix.erp.mapper.ErpBatchMapper;
import com.zenrelix.erp.service.ErpEnterCheckOperateService;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class ErpEnterOperateControllerTest extends ErpEnterTestSupport {
    /**
     * Today's date as yyyyMMdd, the middle part of every batch number.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    @Autowired
    private ErpBatchMapper erpBatchMapper;
    @Autowired
    private ErpEnterCheckOperateService erpEnterCheckOperateService;

    /**
     * Posts keyword and menuId to getRecordList as the given user. In these tests the keyword is a
     * procure code.
     */
    private JSONArray records(String keyword, String menuId, String user) throws Exception {
        return list(call(MockMvcRequestBuilders.post("/api/erp/ErpEnterOperate/getRecordList"), map("keyword", keyword, "menuId", menuId), user));
    }

    /**
     * Takes one field from every row, keeping list order, so order-sensitive assertions can
     * compare whole lists.
     */
    private static List<String> strings(JSONArray rows, String key) {
        return rows.stream().map(r -> ((JSONObject) r).getString(key)).collect(Collectors.toList());
    }

    /** PutGood writes the row and its batch, raises receiveNumber. */
    @Test
    void putGoodRecordsReceiptAndBatch() throws Exception {
        String pc = uid(), id = enter(pc, createMaterial(), 10, "1.00");
        ErpEnterOperateEntity put = erpEnterOperateService.getById(putGood(id, 4, ORGANIZE));
        // A fresh receipt is not yet inspected, so isCheck, checkNumber and retreatNumber are all
        // 0, and the company is the one posted.
        assertEquals(List.of("putGood", 4, 0, 0, 0, pc + "-" + TODAY + "001", ORGANIZE), List.of(put.getEnterType(), put.getNumber(),
                put.getIsCheck(), put.getCheckNumber(), put.getRetreatNumber(), put.getBatch(), put.getCompanyId()));
        // qualityStart comes from the first element of the startTime pair that putGood sends.
        assertEquals(1700000000000L, put.getQualityStart().getTime());
        // receiveNumber on the receipt rises by the 4 received.
        assertEquals(4, get("/api/erp/ErpEnter/" + id).getJSONObject("data").getInteger("receiveNumber"));
        // The batch table row is keyed by procure code in fullName and stores only date plus
        // sequence, without the pc- prefix.
        ErpBatchEntity batch = erpBatchMapper.selectOne(new LambdaQueryWrapper<ErpBatchEntity>().eq(ErpBatchEntity::getFullName, pc));
        assertEquals(TODAY + "001", batch.getBatch());
    }

    /** The receiving list shows each receipt row with its own number and batch. */
    @Test
    void listShowsReceivingRows() throws Exception {
        String pc = uid(), id = enter(pc, createMaterial(), 10, "1.00");
        String putId = putGood(id, 4, ORGANIZE);
        // With state 1, the row returns number as text and resolves the material's property name
        // and the procure code.
        JSONObject row = list(post("/api/erp/ErpEnterOperate/getList", map("keyword", pc, "state", 1))).getJSONObject(0);
        assertEquals(List.of(putId, "4", pc + "-" + TODAY + "001", 0, "putGood", "原材料", pc), List.of(row.getString("putId"), row.getString("number"),
                row.getString("batch"), row.getInteger("isCheck"), row.getString("enterType"), row.getString("properties"), row.getString("procureCode")));
        // A keyword that matches nothing returns an empty list.
        assertEquals(0, list(post("/api/erp/ErpEnterOperate/getList", map("keyword", uid()))).size());
    }

    /** Sidx orders by a column of the receiving rows instead of newest first. */
    @Test
    void listSortsByRequestedColumn() throws Exception {
        String pc = uid(), id = enter(pc, createMaterial(), 10, "1.00");
        ErpEnterOperateEntity first = erpEnterOperateService.getById(putGood(id, 1, ORGANIZE));
        // Backdating the first receipt (batch 001) by a minute makes the default newest-first
        // order 002 then 001.
        first.setCreatorTime(new Date(System.currentTimeMillis() - 60000));
        erpEnterOperateService.updateById(first);
        putGood(id, 1, ORGANIZE);
        // Sorting by batch ascending is expected to give 001 then 002, which shows sidx overrides
        // the default order.
        JSONArray rows = list(post("/api/erp/ErpEnterOperate/getList", map("keyword", pc, "sidx", "batch", "sort", "asc")));
        assertEquals(List.of(pc + "-" + TODAY + "001", pc + "-" + TODAY + "002"), strings(rows, "batch"));
    }

    /** Receipts and checks together, newest first, only those of the keyword. */
    @Test
    void recordListJoinsReceiptsAndChecks() throws Exception {
        String pc = uid(), id = enter(pc, createMaterial(), 10, "1.00");
        ErpEnterOperateEntity put = erpEnterOperateService.getById(putGood(id, 10, ORGANIZE));
        // Backdating the receipt makes the later inspection the newest row, so check comes first.
        put.setCreatorTime(new Date(System.currentTimeMillis() - 60000));
        erpEnterOperateService.updateById(put);
        check(id, put.getId(), createEntrepot("ordinary_entrepot"), 3, 0, null);
        // A receipt under another procure code, which the keyword must keep out of the result.
        enter(uid(), createMaterial(), 1, "1.00");
        JSONArray rows = records(pc, null, ADMIN);
        assertEquals(List.of("check", "putGood"), strings(rows, "enterType"));
        assertEquals(List.of("检验", "收货"), strings(rows, "enterTypeName"));
        // operateNumber is each operation's own quantity (3 inspected, 10 received), while number
        // is 10 on both rows.
        assertEquals(List.of("3", "10"), strings(rows, "operateNumber"));
        assertEquals(List.of("10", "10"), strings(rows, "number"));
        assertEquals(List.of("管理员", "管理员"), strings(rows, "creatorUserId"));
    }

    /** Detail of a receiving row (with its checks) and of a check row (warehouse name). */
    @Test
    void detailOfReceiptAndCheck() throws Exception {
        String material = createMaterial(), warehouse = createEntrepot("ordinary_entrepot"), id = enter(uid(), material, 10, "1.00");
        String putId = putGood(id, 10, ORGANIZE);
        check(id, putId, warehouse, 3, 0, null);
        // Full name of the material's type, the value both details are expected to show.
        String typeName = erpMaterialTypeService.getInfo(erpMaterialService.getCodeInfo(material).getMaterialTypeId()).getFullName();
        JSONObject put = get("/api/erp/ErpEnterOperate/detail/" + putId + "/putGood").getJSONObject("data");
        // The receipt detail carries its batch, the received quantity, qualityStart as a
        // yyyy-MM-dd date, the type name and the creator's display name.
        assertEquals(List.of(erpEnterOperateService.getById(putId).getBatch(), 10, "2023-11-15", typeName, "管理员"), List.of(put.getString("batch"),
                put.getInteger("operateNumber"), put.getString("qualityStart"), put.getString("materialType"), put.getString("creatorUserName")));
        // The one inspection done against this receipt is nested in the receipt's detail.
        JSONArray checks = put.getJSONArray("erpEnterOperateList");
        assertEquals(1, checks.size());
        assertEquals(List.of("检验", "3", "库" + warehouse), List.of(checks.getJSONObject(0).getString("enterType"), checks.getJSONObject(0).getString("number"), checks.getJSONObject(0).getString("entrepot")));
        // The inspection row's id is found through its putId link to the receipt.
        String checkId = erpEnterCheckOperateService.lambdaQuery().eq(ErpEnterCheckOperateEntity::getPutId, putId).one().getId();
        JSONObject chk = get("/api/erp/ErpEnterOperate/detail/" + checkId + "/check").getJSONObject("data");
        // The inspection detail names the warehouse and keeps location L1, as sent by check().
        assertEquals(List.of("库" + warehouse, "L1", 3, typeName), List.of(chk.getString("entrepot"), chk.getString("location"), chk.getInteger("operateNumber"), chk.getString("materialType")));
        // createEnter without enter's extra step leaves the material type unset. The detail is
        // still expected to answer code 200.
        String untyped = createEnter(uid(), material, 2, "1.00");
        JSONObject bare = get("/api/erp/ErpEnterOperate/detail/" + putGood(untyped, 2, ORGANIZE) + "/putGood");
        assertEquals(List.of(200, 2), List.of(bare.getIntValue("code"), bare.getJSONObject("data").getInteger("operateNumber")));
    }

    /** The template URL downloads. */
    @Test
    void templateDownloads() throws Exception {
        JSONObject vo = get("/api/erp/ErpEnterOperate/templateDownload").getJSONObject("data");
        assertEquals("职员信息.xlsx", vo.getString("name"));
        assertTrue(workbook(vo.getString("url")).getNumberOfSheets() > 0);
    }

    /** Export of chosen columns downloads; no column is refused. */
    @Test
    void exportDownloads() throws Exception {
        String pc = uid(), id = enter(pc, createMaterial(), 10, "1.00");
        String batch = erpEnterOperateService.getById(putGood(id, 4, ORGANIZE)).getBatch();
        // Three columns are chosen, and dataType 0 with the keyword limits the rows to this
        // procure code.
        JSONObject vo = get("/api/erp/ErpEnterOperate/Actions/Export?selectKey=procureCode,batch,enterTypeName&dataType=0&keyword=" + pc).getJSONObject("data");
        try (Workbook book = workbook(vo.getString("url"))) {
            Sheet sheet = book.getSheetAt(0);
            // Cells are read row by row over two rows of three: i / 3 picks the row and i % 3 the
            // column. For example, i = 4 is row 1, column 1, the batch.
            assertEquals(List.of("采购合同号", "批次", "类型", pc, batch, "收货"),
                    IntStream.range(0, 6).mapToObj(i -> sheet.getRow(i / 3).getCell(i % 3).getStringCellValue()).collect(Collectors.toList()));
            // Last row index 1 means exactly one data row under the header.
            assertEquals(1, sheet.getLastRowNum());
        }
        // An empty selectKey is refused with the choose-columns message.
        assertEquals("请选择导出字段", get("/api/erp/ErpEnterOperate/Actions/Export?selectKey=&keyword=" + pc).getString("msg"));
    }

    /** Data permission of both receiving lists: admin all; user with menuId own company; without menuId all. */
    @Test
    void listsDataPermission() throws Exception {
        String pc = uid(), id = enter(pc, createMaterial(), 10, "1.00");
        // Two receipts on one receipt record, one under the test company and one under 99999.
        String own = putGood(id, 1, ORGANIZE);
        putGood(id, 1, "99999");
        // Admin sees both, a user with a menuId only their company's, and a user without a menuId
        // both.
        assertEquals(2, records(pc, "m1", ADMIN).size());
        assertEquals(List.of(own), strings(records(pc, "m1", USER), "putId"));
        assertEquals(2, records(pc, null, USER).size());
        // getList, the receiving list, applies the same company filter.
        JSONArray mine = list(call(MockMvcRequestBuilders.post("/api/erp/ErpEnterOperate/getList"), map("keyword", pc, "menuId", "m1"), USER));
        assertEquals(List.of(own), strings(mine, "putId"));
    }
}
