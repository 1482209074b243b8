/*
 * Walks incoming goods through inspection: a receipt made by enter with a material, quantity and
 * price, a receiving row from putGood, then check with a checked count, a returned count and an
 * optional pricing mode. Assertions cover the counts on receipt and receiving row, the putStorage
 * storage record, the check and salesReturn operate rows, and warehouse stock. Stock price follows
 * a moving average over every stock row of the material, except under individual pricing or in a
 * step warehouse, where the intake keeps its own row and price.
 */
package com.zenrelix.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.zenrelix.erp.entity.ErpEnterCheckOperateEntity;
import com.zenrelix.erp.entity.ErpEnterEntity;
import com.zenrelix.erp.entity.ErpEnterOperateEntity;
import com.zenrelix.erp.entity.ErpStorageRecordsEntity;
import com.zenrelix.erp.entity.ErpWarehouseEntity;
import com.zenrelix.erp.service.ErpEnterCheckOperateService;
import com.zenrelix.erp.service.ErpStorageRecordsService;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ErpEnterCheckOperateControllerTest extends ErpEnterTestSupport {
    @Autowired
    private ErpEnterCheckOperateService erpEnterCheckOperateService;
    @Autowired
    private ErpStorageRecordsService erpStorageRecordsService;

    /** Inspection into an empty warehouse: counts, stock record, stock row at the receipt price. */
    @Test
    void checkPutsGoodsIntoStock() throws Exception {
        // pc is passed to enter as the procurement id and comes back as the storage record's
        // procureId.
        String material = createMaterial(), warehouse = createEntrepot("ordinary_entrepot"), pc = uid();
        String enterId = enter(pc, material, 4, "6.00");
        String putId = putGood(enterId, 4, ORGANIZE);
        // All 4 are checked and none returned; the last argument is the pricing mode, left empty
        // here.
        assertEquals("创建成功", check(enterId, putId, warehouse, 4, 0, null).getString("msg"));
        assertEquals(4, erpEnterMapper.selectById(enterId).getCheckNumber());
        ErpEnterOperateEntity put = erpEnterOperateService.getById(putId);
        // The receiving row records 4 checked and isCheck 1 once inspection is done.
        assertEquals(List.of(4, 1), List.of(put.getCheckNumber(), put.getIsCheck()));
        ErpStorageRecordsEntity record = erpStorageRecordsService.lambdaQuery().eq(ErpStorageRecordsEntity::getMaterialCode, material).one();
        // The storage record takes its batch from the receiving row and its procurement id from
        // the receipt.
        assertEquals(List.of("putStorage", warehouse, 4, put.getBatch(), pc), List.of(record.getType(), record.getWarehouseId(), record.getAmount(), record.getBatch(), record.getProcureId()));
        // inspectionId links the storage record to the check operate row that produced it.
        ErpEnterCheckOperateEntity row = erpEnterCheckOperateService.getById(record.getInspectionId());
        assertEquals(List.of("check", putId, put.getBatch()), List.of(row.getEnterType(), row.getPutId(), row.getBatch()));
        ErpWarehouseEntity stock = stock(material).get(0);
        assertEquals(List.of(warehouse, 4), List.of(stock.getWarehouseId(), stock.getAmount()));
        // compareTo ignores scale, which equals would not, so 6.00 matches whatever scale is
        // stored.
        assertEquals(0, new BigDecimal("6.00").compareTo(stock.getPrice()));
    }

    /** The check form of a receiving row: open quantity, batch, names. */
    @Test
    void infoShowsOpenQuantityOfReceipt() throws Exception {
        String material = createMaterial(), warehouse = createEntrepot("ordinary_entrepot");
        String enterId = enter(uid(), material, 10, "2.00");
        String putId = putGood(enterId, 10, ORGANIZE);
        // Of 10 received, 3 are checked and 2 returned.
        check(enterId, putId, warehouse, 3, 2, null);
        JSONObject vo = get("/api/erp/ErpEnterCheckOperate/" + putId).getJSONObject("data");
        // receiveNumber is the open quantity, 10 - 3 - 2 = 5, while number stays the full 10.
        assertEquals(List.of(10, 5, erpEnterOperateService.getById(putId).getBatch(), "原材料"),
                List.of(vo.getInteger("number"), vo.getInteger("receiveNumber"), vo.getString("batch"), vo.getString("properties")));
    }

    /** Moving average: stock 10 at 5.00 + intake 4 at 6.00 gives 5.29 on every row of the material. */
    @Test
    void intakeAveragesPriceOverAllStockRows() throws Exception {
        String material = createMaterial(), a = createEntrepot("ordinary_entrepot"), b = createEntrepot("ordinary_entrepot");
        createStock(a, material, 10, "5.00");
        // A second row holding 0 in another warehouse shows the new price reaches every row of the
        // material.
        createStock(b, material, 0, "5.00");
        String enterId = enter(uid(), material, 4, "6.00");
        check(enterId, putGood(enterId, 4, ORGANIZE), a, 4, 0, null);
        List<ErpWarehouseEntity> rows = stock(material);
        assertEquals(2, rows.size());
        for (ErpWarehouseEntity row : rows) {
            // (10 × 5.00 + 4 × 6.00) / 14 = 74 / 14 ≈ 5.2857, rounded to 5.29.
            assertEquals(0, new BigDecimal("5.29").compareTo(row.getPrice()));
            // Only warehouse a gains the 4 units (10 + 4 = 14); b stays at 0.
            assertEquals(row.getWarehouseId().equals(a) ? 14 : 0, row.getAmount());
        }
    }

    /** Individual pricing and step warehouse: own new row at the receipt price, old row unchanged. */
    @Test
    void individualPricingAndStepWarehouseKeepOwnPrice() throws Exception {
        // Two cases: an ordinary warehouse with individualPricing, and a step warehouse with no
        // mode.
        for (String[] c : new String[][] {{"ordinary_entrepot", "individualPricing"}, {"step_entrepot", null}}) {
            String material = createMaterial(), warehouse = createEntrepot(c[0]);
            createStock(warehouse, material, 10, "5.00");
            String enterId = enter(uid(), material, 4, "6.00");
            check(enterId, putGood(enterId, 4, ORGANIZE), warehouse, 4, 0, c[1]);
            // Sorting by amount puts the new row of 4 first, and setScale(2) makes the prices
            // compare as text.
            List<String> rows = stock(material).stream().sorted(Comparator.comparing(ErpWarehouseEntity::getAmount))
                    .map(r -> r.getWarehouseId() + ":" + r.getAmount() + ":" + r.getPrice().setScale(2)).collect(Collectors.toList());
            // The warehouse type is the assertion message, naming the failing case.
            assertEquals(List.of(warehouse + ":4:6.00", warehouse + ":10:5.00"), rows, c[0]);
        }
    }

    /** Retreat: check/retreat counts on receipt and receiving row, which check and retreat finish, and a salesReturn row. */
    @Test
    void retreatWritesCountsAndSalesReturn() throws Exception {
        String material = createMaterial(), warehouse = createEntrepot("ordinary_entrepot");
        String enterId = enter(uid(), material, 10, "1.00");
        String putId = putGood(enterId, 10, ORGANIZE);
        // Of 10 received, 6 are checked and 4 returned.
        check(enterId, putId, warehouse, 6, 4, null);
        ErpEnterEntity enter = erpEnterMapper.selectById(enterId);
        assertEquals(List.of(10, 6, 4), List.of(enter.getReceiveNumber(), enter.getCheckNumber(), enter.getRetreatNumber()));
        ErpEnterOperateEntity put = erpEnterOperateService.getById(putId);
        assertEquals(List.of(6, 4, 1), List.of(put.getCheckNumber(), put.getRetreatNumber(), put.getIsCheck()));
        ErpEnterCheckOperateEntity ret = erpEnterCheckOperateService.lambdaQuery().eq(ErpEnterCheckOperateEntity::getEnterId, enterId)
                .eq(ErpEnterCheckOperateEntity::getEnterType, "salesReturn").one();
        // The returned 4 get their own salesReturn row tied to the same receiving row.
        assertEquals(List.of(4, putId), List.of(ret.getNumber(), ret.getPutId()));
        // Only the 6 checked units reach stock; returned units are not stored.
        assertEquals(6, stock(material).get(0).getAmount());
    }
}
