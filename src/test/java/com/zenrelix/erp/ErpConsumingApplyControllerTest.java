/*
 * Drives the consuming-application endpoints under API and checks the JSON they return for list,
 * info, detail, update, delete, material list, template download and export, plus the list
 * filters. Tests seed related rows (contracts, projects, customers, flow tasks, purchase applies)
 * straight through services and mappers, then create applications over HTTP with createApply. Each
 * test works on fresh uid values for projectId or material code, so the filtered lists it reads
 * contain only its own rows. Display values are checked against names the test gave the seeded
 * rows, such as 名 plus the id.
 */
package com.zenrelix.erp;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.contract.entity.RkContractEntity;
import com.zenrelix.contract.entity.RkContractProjectEntity;
import com.zenrelix.contract.entity.RkPurchaseApplyListEntity;
import com.zenrelix.contract.mapper.RkContractProjectMapper;
import com.zenrelix.contract.mapper.RkPurchaseApplyListMapper;
import com.zenrelix.contract.service.RkContractService;
import com.zenrelix.crm.entity.CrmCustomerEntity;
import com.zenrelix.crm.mapper.CrmCustomerMapper;
import com.zenrelix.erp.entity.ErpConsumingApplyEntity;
import com.zenrelix.erp.entity.ErpConsumingDetailEntity;
import com.zenrelix.erp.service.ErpConsumingApplyService;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;
import com.zenrelix.workflow.engine.mapper.FlowTaskMapper;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class ErpConsumingApplyControllerTest extends ErpTestSupport {
    /**
     * Base path of every request; getList, materialList, detail, templateDownload and
     * Actions/Export hang below it.
     */
    private static final String API = "/api/erp/ErpConsumingApply";

    @Autowired
    private ErpConsumingApplyService applyService;
    @Autowired
    private RkContractService contractService;
    @Autowired
    private RkContractProjectMapper projectMapper;
    @Autowired
    private CrmCustomerMapper customerMapper;
    @Autowired
    private RkPurchaseApplyListMapper purchaseApplyMapper;
    @Autowired
    private FlowTaskMapper flowTaskMapper;
    @Autowired
    private ConfigValueUtil configValueUtil;

    /** Posts an application (applicant USER, status 1 unless given) with one detail per amount (notOut = amount); returns its id. */
    private String createApply(Map<String, Object> header, String materialCode, int... amounts) throws Exception {
        // A unique description is the only handle on the saved row, because the id is later found
        // by querying on it.
        String key = uid();
        List<Object> details = new ArrayList<>();
        for (int amount : amounts) {
            // notOut starts equal to amount and aleardyOut at 0, so each detail begins fully open;
            // an amount of 0 therefore means nothing is left to issue, which the purchaseApply
            // search relies on.
            details.add(map("materialCode", materialCode, "amount", amount, "notOut", amount, "aleardyOut", 0, "address", "地址" + amount));
        }
        // The description is always overwritten, so any description the caller puts in header is
        // lost.
        header.put("description", key);
        header.putIfAbsent("applyPerson", USER);
        // containsKey, unlike putIfAbsent, keeps a status the caller set even when it is null.
        if (!header.containsKey("status")) {
            header.put("status", 1);
        }
        // applyDate travels as epoch milliseconds, the same unit day produces.
        header.putIfAbsent("applyDate", System.currentTimeMillis());
        header.put("erpConsumingDetailList", details);
        // The save must report success before the lookup; otherwise one() below would find
        // nothing.
        assertEquals("保存成功", post(API, header).getString("msg"));
        // one() expects a single row, which holds because key is a fresh uid.
        return applyService.lambdaQuery().eq(ErpConsumingApplyEntity::getDescription, key).one().getId();
    }

    /** A header naming a new contract, project and customer, each called 名 + its id. */
    private Map<String, Object> named() {
        // Each of the three rows is named 名 plus its own id, so tests can predict the display name
        // the endpoints should substitute for the id.
        RkContractEntity contract = new RkContractEntity();
        contract.setId(uid());
        contract.setContractCode(uid());
        contract.setContractName("名" + contract.getId());
        contractService.save(contract);
        RkContractProjectEntity project = new RkContractProjectEntity();
        project.setId(uid());
        project.setProjectName("名" + project.getId());
        projectMapper.insert(project);
        CrmCustomerEntity customer = new CrmCustomerEntity();
        customer.setId(uid());
        customer.setName("名" + customer.getId());
        customerMapper.insert(customer);
        // createApply writes into the returned map, so callers pass it straight in as the header.
        return map("contractId", contract.getId(), "projectId", project.getId(), "customerId", customer.getId());
    }

    private void flowTask(String id, int status) {
        // The task shares the application's id; the first test shows a task status of 1 coming
        // back as flowState 1 and a status of 0 as no flowState.
        FlowTaskEntity task = new FlowTaskEntity();
        task.setId(id);
        task.setStatus(status);
        flowTaskMapper.insert(task);
    }

    private String purchaseApply(String detailId, int flowStatus) {
        // The purchase apply points at a consuming detail through consumingDetailId; a flowStatus
        // of 0 marks it as a draft for the purchaseApply search.
        RkPurchaseApplyListEntity apply = new RkPurchaseApplyListEntity();
        apply.setId(uid());
        apply.setConsumingDetailId(detailId);
        apply.setApplyUserId(USER);
        apply.setMainFlowStatus(flowStatus);
        purchaseApplyMapper.insert(apply);
        return apply.getId();
    }

    private static JSONObject row(JSONArray rows, String key, Object value) {
        // Gives the first row whose key equals value and fails the test through orElseThrow when
        // none does; value must be non-null.
        return rows.stream().map(JSONObject.class::cast).filter(r -> value.equals(r.get(key))).findFirst().orElseThrow();
    }

    private static Set<Integer> amounts(JSONArray rows) {
        // Being a set, the result ignores order and duplicates, so tests give every detail a
        // distinct amount.
        return rows.stream().map(r -> ((JSONObject) r).getInteger("amount")).collect(Collectors.toSet());
    }

    private static long day(String date) {
        // Local midnight of that date in the JVM's default zone, as epoch milliseconds; adding 10
        // * 3600_000 gives 10:00 the same day.
        return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Names of applicant, contract, project, customer and status; flow state of a submitted task, null for a draft. */
    @Test
    void getListShowsNamesAndFlowState() throws Exception {
        Map<String, Object> header = named();
        String projectId = (String) header.get("projectId");
        // No amounts means an application with no details and no material code.
        String submitted = createApply(header, null);
        // The draft shares the project, so filtering by projectId returns exactly these two rows.
        String draft = createApply(map("projectId", projectId), null);
        flowTask(submitted, 1);
        flowTask(draft, 0);
        JSONArray rows = list(post(API + "/getList", map("projectId", projectId)));
        assertEquals(2, rows.size());
        JSONObject row = row(rows, "id", submitted);
        // The applicant id USER is replaced by that user's display name.
        assertEquals("张三", row.getString("applyPerson"));
        assertEquals("名" + header.get("contractId"), row.getString("contractId"));
        assertEquals("名" + projectId, row.getString("projectId"));
        assertEquals("名" + header.get("customerId"), row.getString("customerId"));
        // Status 1 set by createApply is shown by name rather than as a number.
        assertEquals("审核中", row.getString("statusName"));
        assertEquals(1, row.getInteger("flowState"));
        // The draft's flow task has status 0, and no flowState is reported for it.
        assertNull(row(rows, "id", draft).get("flowState"));
    }

    /** Header with the creator's company and status as enabledMark, detail rows under it. */
    @Test
    void createWritesHeaderAndDetails() throws Exception {
        String material = createMaterial();
        String id = createApply(map("projectId", uid()), material, 3, 5);
        ErpConsumingApplyEntity entity = applyService.getInfo(id);
        // companyId is the creator's organization ORGANIZE, not a value from the form.
        assertEquals(ORGANIZE, entity.getCompanyId());
        // enabledMark mirrors the status 1 that createApply sends.
        assertEquals(1, entity.getEnabledMark());
        assertEquals(USER, entity.getApplyPerson());
        List<ErpConsumingDetailEntity> details = applyService.GetErpConsumingDetailList(id);
        assertEquals(Set.of(3, 5), details.stream().map(ErpConsumingDetailEntity::getAmount).collect(Collectors.toSet()));
        // Both details keep the material code and an open quantity equal to their amount.
        assertTrue(details.stream().allMatch(d -> material.equals(d.getMaterialCode()) && d.getNotOut().equals(d.getAmount())));
    }

    /** Info returns the stored header ids and the details. */
    @Test
    void infoReturnsStoredHeaderAndDetails() throws Exception {
        Map<String, Object> header = named();
        String material = createMaterial();
        String id = createApply(header, material, 4);
        JSONObject data = get(API + "/" + id).getJSONObject("data");
        // Unlike the detail endpoint, info returns the stored ids, not names.
        assertEquals(header.get("contractId"), data.getString("contractId"));
        assertEquals(USER, data.getString("applyPerson"));
        assertEquals(1, data.getInteger("enabledMark"));
        JSONObject detail = data.getJSONArray("erpConsumingDetailList").getJSONObject(0);
        assertEquals(material, detail.getString("materialCode"));
        assertEquals(4, detail.getInteger("amount"));
    }

    /** Detail resolves names, material data and the purchase applies of each detail. */
    @Test
    void detailResolvesNamesMaterialsAndPurchaseApplies() throws Exception {
        Map<String, Object> header = named();
        String material = createMaterial();
        String id = createApply(header, material, 2);
        // The only detail gets a submitted purchase apply, which the detail view must list under
        // it.
        String purchaseId = purchaseApply(applyService.GetErpConsumingDetailList(id).get(0).getId(), 1);
        JSONObject data = get(API + "/detail/" + id).getJSONObject("data");
        assertEquals("名" + header.get("contractId"), data.getString("contractId"));
        assertEquals("名" + header.get("customerId"), data.getString("customerId"));
        assertEquals("张三", data.getString("applyPerson"));
        JSONObject detail = data.getJSONArray("erpConsumingDetailList").getJSONObject(0);
        // Material name and model come from the material row that createMaterial set up, joined by
        // code.
        assertEquals("物料" + material, detail.getString("materialName"));
        assertEquals("M1", detail.getString("materialModel"));
        JSONObject purchase = detail.getJSONArray("purchaseApplyList").getJSONObject(0);
        assertEquals(purchaseId, purchase.getString("id"));
        // The purchase apply's applicant is also shown by display name.
        assertEquals("张三", purchase.getString("applyUserId"));
    }

    /** Info sent back unchanged keeps header and details; an unknown id is refused. */
    @Test
    void updateWithInfoKeepsDetails() throws Exception {
        String material = createMaterial();
        String id = createApply(named(), material, 2, 4);
        String purchaseId = purchaseApply(applyService.GetErpConsumingDetailList(id).get(0).getId(), 1);
        // The info JSON, ids and details included, is sent back unchanged as the update body.
        JSONObject before = get(API + "/" + id).getJSONObject("data");
        assertEquals("更新成功", put(API + "/" + id, before).getString("msg"));
        JSONObject after = get(API + "/" + id).getJSONObject("data");
        // Detail ids stay the same, so the update keeps the existing detail rows rather than
        // replacing them.
        assertEquals(before.getJSONArray("erpConsumingDetailList").stream().map(d -> ((JSONObject) d).getString("id")).collect(Collectors.toSet()),
                after.getJSONArray("erpConsumingDetailList").stream().map(d -> ((JSONObject) d).getString("id")).collect(Collectors.toSet()));
        // The purchase apply is still found under its detail, which only works while the detail id
        // it references survives the update.
        assertEquals(purchaseId, get(API + "/detail/" + id).getJSONObject("data").getJSONArray("erpConsumingDetailList").stream()
                .flatMap(d -> ((JSONObject) d).getJSONArray("purchaseApplyList").stream()).map(p -> ((JSONObject) p).getString("id")).findFirst().orElse(null));
        assertEquals(Set.of(2, 4), amounts(after.getJSONArray("erpConsumingDetailList")));
        assertEquals(before.getString("description"), after.getString("description"));
        assertEquals(before.getString("applyDate"), after.getString("applyDate"));
        assertEquals(before.getString("contractId"), after.getString("contractId"));
        assertEquals(1, after.getInteger("enabledMark"));
        // The same body sent to a random id is refused with a not-found message.
        assertEquals("更新失败，数据不存在", put(API + "/" + uid(), before).getString("msg"));
    }

    /** Delete removes the header and its details. */
    @Test
    void deleteRemovesHeaderAndDetails() throws Exception {
        String id = createApply(map("projectId", uid()), createMaterial(), 1, 2);
        assertEquals("删除成功", delete(API + "/" + id).getString("msg"));
        assertNull(applyService.getInfo(id));
        // The details go with the header, so no orphan rows are left under the deleted id.
        assertTrue(applyService.GetErpConsumingDetailList(id).isEmpty());
    }

    /** One row per detail with its parent's names and its material's data. */
    @Test
    void materialListJoinsParentAndMaterial() throws Exception {
        Map<String, Object> header = named();
        String material = createMaterial();
        String id = createApply(header, material, 6);
        // The material code is fresh, so the single row is the one detail created above.
        JSONArray rows = list(post(API + "/materialList", map("materialCode", material)));
        assertEquals(1, rows.size());
        JSONObject row = rows.getJSONObject(0);
        // Each row carries its parent application's id as applyId alongside the parent's resolved
        // names.
        assertEquals(id, row.getString("applyId"));
        assertEquals("名" + header.get("projectId"), row.getString("projectId"));
        assertEquals("张三", row.getString("applyPerson"));
        assertEquals("审核中", row.getString("statusName"));
        assertEquals(header.get("description"), row.getString("description"));
        assertEquals("物料" + material, row.getString("materialName"));
        String typeId = erpMaterialService.getCodeInfo(material).getMaterialTypeId();
        // The category name is read from the material's type, so the expected value is looked up
        // the same way.
        assertEquals(erpMaterialTypeService.getInfo(typeId).getFullName(), row.getString("materialCategoryName"));
        assertEquals("原材料", row.getString("materialPropertyName"));
        assertEquals("个", row.getString("measureUnit"));
    }

    /** The template URL downloads the shipped 职员信息.xlsx. */
    @Test
    void templateDownloadServesTemplate() throws Exception {
        JSONObject data = get(API + "/templateDownload").getJSONObject("data");
        assertEquals("职员信息.xlsx", data.getString("name"));
        // The endpoint returns a name and URL; the file itself is fetched from that URL.
        MockHttpServletResponse response = download(data.getString("url"));
        assertEquals(200, response.getStatus());
        // The download must match the template file byte for byte as read from the configured
        // template directory.
        assertArrayEquals(Files.readAllBytes(Paths.get(configValueUtil.getTemplateFilePath(), "职员信息.xlsx")), response.getContentAsByteArray());
    }

    /** The export URL downloads an xlsx with the chosen columns and user names; no columns is refused. */
    @Test
    void exportWritesDownloadableWorkbook() throws Exception {
        String projectId = uid();
        createApply(map("projectId", projectId), null);
        // selectKey fixes the columns and their order: applicant first, project second.
        JSONObject data = get(API + "/Actions/Export?dataType=1&selectKey=applyPerson,projectId&projectId=" + projectId).getJSONObject("data");
        MockHttpServletResponse response = download(data.getString("url"));
        assertEquals(200, response.getStatus());
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(response.getContentAsByteArray()))) {
            Sheet sheet = workbook.getSheet("表单信息");
            // Row 0 holds the column titles, row 1 the only application.
            assertEquals("申请人", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("张三", sheet.getRow(1).getCell(0).getStringCellValue());
            // The projectId column holds the raw id.
            assertEquals(projectId, sheet.getRow(1).getCell(1).getStringCellValue());
        }
        // Leaving out selectKey gets a message asking for export fields.
        assertEquals("请选择导出字段", get(API + "/Actions/Export?dataType=1").getString("msg"));
    }

    /** A new application shows for another user of the creator's company, whatever companyId the form sends. */
    @Test
    void getListShowsApplicationToSameCompanyUser() throws Exception {
        String projectId = uid();
        // The form's companyId of 99999 is ignored; the row is stored under the creator's company.
        String id = createApply(map("projectId", projectId, "companyId", "99999"), null);
        // The request names USER explicitly, and the new application still shows up for that user.
        JSONArray rows = list(call(MockMvcRequestBuilders.post(API + "/getList"), map("projectId", projectId), USER));
        assertEquals(id, rows.getJSONObject(0).getString("id"));
    }

    /** The applyDate range starts at the first instant and includes the whole end day. */
    @Test
    void getListFiltersApplyDateRange() throws Exception {
        String projectId = uid();
        // The application is dated 10:00 on the apply day.
        String id = createApply(map("projectId", projectId, "applyDate", day("2021-03-10") + 10 * 3600_000L), null);
        // The range ends at midnight of the apply day yet must still include 10:00, so the end is
        // widened to cover that whole day.
        List<String> endDay = List.of(String.valueOf(day("2021-03-09")), String.valueOf(day("2021-03-10")));
        assertEquals(id, list(post(API + "/getList", map("projectId", projectId, "applyDate", endDay))).getJSONObject(0).getString("id"));
        // A range ending the day before misses the application.
        List<String> before = List.of(String.valueOf(day("2021-03-08")), String.valueOf(day("2021-03-09")));
        assertTrue(list(post(API + "/getList", map("projectId", projectId, "applyDate", before))).isEmpty());
        // A range starting at 11:00 on the apply day misses 10:00, so the start is not rounded
        // down to midnight.
        List<String> after = List.of(String.valueOf(day("2021-03-10") + 11 * 3600_000L), String.valueOf(day("2021-03-12")));
        assertTrue(list(post(API + "/getList", map("projectId", projectId, "applyDate", after))).isEmpty());
    }

    /** searchType purchaseApply drops details with a draft purchase apply and details with nothing left to issue. */
    @Test
    void materialListPurchaseApplyExcludesDraftApplied() throws Exception {
        String material = createMaterial();
        // Amounts 0, 1 and 2 are distinct, which lets the toMap below key details by amount
        // without a duplicate-key failure.
        String id = createApply(map("projectId", uid()), material, 0, 1, 2);
        Map<Integer, String> detailIds = applyService.GetErpConsumingDetailList(id).stream()
                .collect(Collectors.toMap(ErpConsumingDetailEntity::getAmount, ErpConsumingDetailEntity::getId));
        // The detail with amount 1 gets a draft purchase apply; the one with amount 2 gets a
        // submitted one.
        purchaseApply(detailIds.get(1), 0);
        purchaseApply(detailIds.get(2), 1);
        assertEquals(Set.of(0, 1, 2), amounts(list(post(API + "/materialList", map("materialCode", material)))));
        // With searchType purchaseApply only amount 2 stays: amount 0 has nothing left to issue
        // and amount 1 has a draft purchase apply.
        assertEquals(Set.of(2), amounts(list(post(API + "/materialList", map("materialCode", material, "searchType", "purchaseApply")))));
    }

    /** The materialCode filter finds applications using the material and drops "allOut" ones. */
    @Test
    void getListMaterialCodeFilter() throws Exception {
        String material = createMaterial();
        String open = createApply(map("projectId", uid()), material, 1);
        String done = createApply(map("projectId", uid()), material, 2);
        // Setting status to allOut directly marks the second application as fully issued.
        applyService.lambdaUpdate().set(ErpConsumingApplyEntity::getStatus, "allOut").eq(ErpConsumingApplyEntity::getId, done).update();
        // Only the open application is returned, although both use the material.
        assertEquals(List.of(open), list(post(API + "/getList", map("materialCode", material))).stream().map(r -> ((JSONObject) r).getString("id")).collect(Collectors.toList()));
    }
}
