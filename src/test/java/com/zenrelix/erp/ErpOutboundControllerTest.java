/*
 * Tests the outbound order endpoints under BASE by posting orders and reading them back through
 * list, info and detail, then updating, deleting and changing status with handleOperate. Orders
 * carry a uid as materialCode, and idOf finds an order's id by listing on that code, so each test
 * looks up only orders it created. List and detail replace stored codes and ids with names, while
 * the plain info call returns the stored values. Detail also embeds the linked consuming
 * application, its project and the material.
 */
package com.zenrelix.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelix.contract.entity.RkContractProjectEntity;
import com.zenrelix.contract.mapper.RkContractProjectMapper;
import com.zenrelix.erp.entity.ErpConsumingApplyEntity;
import com.zenrelix.erp.service.ErpConsumingApplyService;
import com.zenrelix.erp.service.ErpOutboundService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class ErpOutboundControllerTest extends ErpTestSupport {
    private static final String BASE = "/api/erp/ErpOutbound";

    @Autowired
    private ErpConsumingApplyService erpConsumingApplyService;
    @Autowired
    private ErpOutboundService erpOutboundService;
    @Autowired
    private RkContractProjectMapper rkContractProjectMapper;

    /**
     * Posts the filter as key/value pairs to getList and returns the page's rows.
     */
    private JSONArray rows(Object... filter) throws Exception {
        return list(post(BASE + "/getList", map(filter)));
    }

    /**
     * Takes the first row for the code; the tests that call this create one order per code.
     */
    private String idOf(String materialCode) throws Exception {
        return rows("materialCode", materialCode).getJSONObject(0).getString("id");
    }

    /** The list shows type, status, company, warehouse and material names. */
    @Test
    void listResolvesNames() throws Exception {
        String material = createMaterial();
        String warehouse = createEntrepot("ordinary_entrepot");
        // Type, status, company and warehouse are stored as codes and ids; the list shows their
        // names and adds the material's name and id, looked up by code.
        post(BASE, map("companyId", ORGANIZE, "materialCode", material, "warehouseIdOut", warehouse, "type", "allocation", "status", "waitAccept", "amount", 2));
        JSONObject row = rows("materialCode", material).getJSONObject(0);
        assertEquals("仓库调拨", row.getString("typeName"));
        assertEquals("待验收", row.getString("statusName"));
        // ORGANIZE is shown as its organisation name in the companyId field itself.
        assertEquals("总公司", row.getString("companyId"));
        assertEquals("库" + warehouse, row.getString("warehouseIdOut"));
        assertEquals("物料" + material, row.getString("materialName"));
        assertEquals(erpMaterialService.getCodeInfo(material).getId(), row.getString("materialId"));
    }

    /** A created order reads back as stored. */
    @Test
    void createAndInfo() throws Exception {
        String code = uid();
        // The warehouse ids here are plain strings with no warehouse behind them; create stores
        // them as given.
        assertEquals("创建成功", post(BASE, map("companyId", ORGANIZE, "materialCode", code, "warehouseIdOut", "O" + code,
                "warehouseIdEnter", "I" + code, "type", "allocation", "amount", 4, "status", "waitAccept")).getString("msg"));
        JSONObject data = get(BASE + "/" + idOf(code)).getJSONObject("data");
        assertEquals(ORGANIZE, data.getString("companyId"));
        assertEquals("O" + code, data.getString("warehouseIdOut"));
        assertEquals("I" + code, data.getString("warehouseIdEnter"));
        assertEquals("allocation", data.getString("type"));
        // amount comes back as text, so 4 is compared as a string.
        assertEquals("4", data.getString("amount"));
        assertEquals("waitAccept", data.getString("status"));
    }

    /** Detail with labels, names, its consuming application, project and material. */
    @Test
    void detail() throws Exception {
        String material = createMaterial();
        String out = createEntrepot("ordinary_entrepot"), in = createEntrepot("step_entrepot");
        RkContractProjectEntity project = new RkContractProjectEntity();
        project.setId(uid());
        project.setProjectName("项目" + project.getId());
        // The project is inserted through the mapper, since detail needs only its id and name.
        rkContractProjectMapper.insert(project);
        String description = uid();
        // A consuming application for the project with one detail line of 3 units; its description
        // is a uid so the application can be found again.
        post("/api/erp/ErpConsumingApply", map("description", description, "projectId", project.getId(), "projectCode", "P" + description,
                "applyPerson", USER, "saleManager", ADMIN, "status", 0, "erpConsumingDetailList", List.of(map("materialCode", material, "amount", 3))));
        // The create response doesn't carry the id, so the application is looked up by its unique
        // description.
        String applyId = erpConsumingApplyService.lambdaQuery().eq(ErpConsumingApplyEntity::getDescription, description).one().getId();
        post(BASE, map("companyId", ORGANIZE, "materialCode", material, "warehouseIdOut", out, "warehouseIdEnter", in,
                "type", "saleOut", "status", "accepted", "consumingId", applyId));
        JSONObject data = get(BASE + "/detail/" + idOf(material)).getJSONObject("data");
        assertEquals("销售出库", data.getString("type"));
        assertEquals("已验收", data.getString("status"));
        assertEquals("库" + out, data.getString("warehouseIdOut"));
        assertEquals("库" + in, data.getString("warehouseIdEnter"));
        assertEquals("总公司", data.getString("companyId"));
        assertEquals("物料" + material, data.getString("materialCode"));
        // In detail, consumingId is replaced by the application's description, and the
        // application's project code, project name, applicant and sale manager are copied onto the
        // order.
        assertEquals(description, data.getString("consumingId"));
        assertEquals("P" + description, data.getString("projectCode"));
        assertEquals(project.getProjectName(), data.getString("projectName"));
        assertEquals("张三", data.getString("applyPerson"));
        assertEquals("管理员", data.getString("saleManager"));
        // The embedded application shows projectId as the project name.
        JSONObject apply = data.getJSONObject("erpConsumingApplyInfoVO");
        assertEquals(project.getProjectName(), apply.getString("projectId"));
        assertEquals(material, apply.getJSONArray("erpConsumingDetailList").getJSONObject(0).getString("materialCode"));
        // materialInfoVO is the material's detail, with the property rawMaterial shown as its
        // label.
        assertEquals("原材料", data.getJSONObject("materialInfoVO").getString("properties"));
        String unknown = uid();
        // An order whose consumingId and materialCode match nothing must still give detail with
        // code 200, with consumingId left raw and materialInfoVO null.
        post(BASE, map("companyId", ORGANIZE, "materialCode", unknown, "type", "saleOut", "consumingId", unknown));
        JSONObject orphan = get(BASE + "/detail/" + idOf(unknown));
        assertEquals(200, orphan.getIntValue("code"));
        assertEquals(unknown, orphan.getJSONObject("data").getString("consumingId"));
        assertNull(orphan.getJSONObject("data").get("materialInfoVO"));
    }

    /** Update changes the row; an unknown id answers its failure. */
    @Test
    void update() throws Exception {
        String code = uid();
        post(BASE, map("materialCode", code, "amount", 4, "address", "A"));
        String id = idOf(code);
        // The form omits materialCode, yet it survives, so the update writes only the fields that
        // were sent.
        assertEquals("更新成功", put(BASE + "/" + id, map("amount", 9, "address", "B")).getString("msg"));
        JSONObject data = get(BASE + "/" + id).getJSONObject("data");
        assertEquals("9", data.getString("amount"));
        assertEquals("B", data.getString("address"));
        assertEquals(code, data.getString("materialCode"));
        JSONObject unknown = put(BASE + "/" + uid(), map("amount", 1));
        // Not found answers with code 400 along with the failure msg.
        assertEquals(400, unknown.getIntValue("code"));
        assertEquals("更新失败，数据不存在", unknown.getString("msg"));
    }

    /** Delete removes the order. */
    @Test
    void delete() throws Exception {
        String code = uid();
        post(BASE, map("materialCode", code, "amount", 1));
        String id = idOf(code);
        assertEquals("删除成功", delete(BASE + "/" + id).getString("msg"));
        // Info on a deleted id returns null data rather than an error code.
        assertNull(get(BASE + "/" + id).get("data"));
        assertTrue(rows("materialCode", code).isEmpty());
    }

    /** "accepted" sets the status, the checker and the check day of checkDate; the caller is the last modifier. */
    @Test
    void handleOperateAccepted() throws Exception {
        String code = uid();
        post(BASE, map("materialCode", code, "status", "waitAccept"));
        String id = idOf(code);
        // An afternoon time in the JVM's default zone, sent as epoch millis in a string; this
        // value and the expected day both use systemDefault, so the test holds in any zone.
        long when = LocalDateTime.of(2024, 3, 5, 14, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals("操作成功", call(MockMvcRequestBuilders.put(BASE + "/handleOperate/" + id),
                map("status", "accepted", "checkUserId", USER, "checkDate", String.valueOf(when)), USER).getString("msg"));
        // handleOperate is called as USER, and that caller becomes the last modifier.
        assertEquals(USER, erpOutboundService.getInfo(id).getLastModifyUserId());
        JSONObject data = get(BASE + "/" + id).getJSONObject("data");
        assertEquals("accepted", data.getString("status"));
        assertEquals(USER, data.getString("checkUserId"));
        // checkDate is stored cut to the start of that day, so 14:30 becomes 00:00 of the same
        // day.
        long day = LocalDate.of(2024, 3, 5).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(String.valueOf(day), data.getString("checkDate"));
    }

    /** handleOperate: another status sets only the status; an unknown id answers its failure. */
    @Test
    void handleOperateOtherStatusAndUnknownId() throws Exception {
        String code = uid();
        post(BASE, map("materialCode", code, "status", "accepted"));
        String id = idOf(code);
        // checkDate "x" is not a number, yet the call succeeds, because for a status other than
        // accepted the checker and date are not read.
        assertEquals("操作成功", put(BASE + "/handleOperate/" + id, map("status", "waitAccept", "checkUserId", USER, "checkDate", "x")).getString("msg"));
        JSONObject data = get(BASE + "/" + id).getJSONObject("data");
        assertEquals("waitAccept", data.getString("status"));
        // checkUserId stays null because only accepted sets the checker.
        assertNull(data.getString("checkUserId"));
        assertEquals("更新失败，数据不存在", put(BASE + "/handleOperate/" + uid(), map("status", "accepted")).getString("msg"));
    }

    /** List: status filters as an IN list; an empty list filters nothing. */
    @Test
    void listStatusFilter() throws Exception {
        String code = uid();
        // Three orders share one code with one status each, so the code filter isolates them.
        for (String status : List.of("waitAccept", "accepted", "other")) {
            post(BASE, map("materialCode", code, "status", status));
        }
        JSONArray filtered = rows("materialCode", code, "status", List.of("waitAccept", "accepted"));
        // The set shows which statuses came back; the size check then rules out a duplicate that
        // the set would hide.
        assertEquals(Set.of("waitAccept", "accepted"), filtered.stream().map(r -> ((JSONObject) r).getString("status")).collect(Collectors.toSet()));
        assertEquals(2, filtered.size());
        // An empty status list adds no condition, so all three orders return.
        assertEquals(3, rows("materialCode", code, "status", List.of()).size());
    }
}
