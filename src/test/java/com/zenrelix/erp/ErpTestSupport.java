package com.zenrelix.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.erp.entity.ErpEnterEntity;
import com.zenrelix.erp.mapper.ErpEnterMapper;
import com.zenrelix.erp.model.ofmaterialtype.ErpMaterialTypePagination;
import com.zenrelix.erp.service.ErpEntrepotService;
import com.zenrelix.erp.service.ErpMaterialService;
import com.zenrelix.erp.service.ErpMaterialTypeService;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Shared fixture of the service tests: the started application with MockMvc against the MariaDB
 * of the settings, JSON calls as a seeded user, and creators of the records most tests start from.
 * Every record gets a fresh code, so tests do not depend on each other or on earlier runs.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class ErpTestSupport {
    /** The seeded administrator, default user of the sign-in stand-in. */
    protected static final String ADMIN = "10001";
    /** The seeded ordinary user of organization 10000. */
    protected static final String USER = "10002";
    protected static final String ORGANIZE = "10000";

    @Autowired
    protected MockMvc mockMvc;
    @Autowired
    protected ErpMaterialTypeService erpMaterialTypeService;
    @Autowired
    protected ErpMaterialService erpMaterialService;
    @Autowired
    protected ErpEntrepotService erpEntrepotService;
    @Autowired
    protected ErpEnterMapper erpEnterMapper;

    protected JSONObject get(String path) throws Exception {
        return call(MockMvcRequestBuilders.get(path), null, ADMIN);
    }

    protected JSONObject post(String path, Object body) throws Exception {
        return call(MockMvcRequestBuilders.post(path), body, ADMIN);
    }

    protected JSONObject put(String path, Object body) throws Exception {
        return call(MockMvcRequestBuilders.put(path), body, ADMIN);
    }

    protected JSONObject delete(String path) throws Exception {
        return call(MockMvcRequestBuilders.delete(path), null, ADMIN);
    }

    /** Sends the request as userId, with body as JSON when given, and parses the answer. */
    protected JSONObject call(MockHttpServletRequestBuilder request, Object body, String userId) throws Exception {
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body));
        }
        String text = mockMvc.perform(request.header("Authorization", userId))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JSON.parseObject(text);
    }

    /** What a GET of a URL the service answered (an export or template download) serves. */
    protected MockHttpServletResponse download(String url) throws Exception {
        return mockMvc.perform(MockMvcRequestBuilders.get(url).header("Authorization", ADMIN)).andReturn().getResponse();
    }

    /** The workbook a download URL serves; fails unless it is served. */
    protected Workbook workbook(String url) throws Exception {
        MockHttpServletResponse response = download(url);
        assertEquals(200, response.getStatus());
        return WorkbookFactory.create(new ByteArrayInputStream(response.getContentAsByteArray()));
    }

    /** The rows of a paged answer. */
    protected static JSONArray list(JSONObject result) {
        return result.getJSONObject("data").getJSONArray("list");
    }

    /** A map of alternating keys and values, for request bodies. */
    protected static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A code no earlier record has. */
    protected static String uid() {
        return "T" + RandomUtil.uuId();
    }

    /** A top-level material type; returns its id. */
    protected String createType(String parentId) throws Exception {
        String code = uid();
        post("/api/erp/erpMaterialType", map("code", code, "fullName", "类" + code, "parentId", parentId, "sortCode", 1, "deleteMark", 0));
        ErpMaterialTypePagination pagination = new ErpMaterialTypePagination();
        pagination.setKeyword(code);
        return erpMaterialTypeService.getList(pagination).get(0).getId();
    }

    /** A material of a new type, property rawMaterial (原材料); returns its code. */
    protected String createMaterial() throws Exception {
        String code = uid();
        post("/api/erp/erpMaterial", map("code", code, "fullName", "物料" + code, "model", "M1", "brand", "B1",
                "materialTypeId", createType("0"), "properties", "rawMaterial", "matUnit", "个", "deleteMark", 0));
        return code;
    }

    /** A warehouse of the given dictionary type (ordinary_entrepot or step_entrepot); returns its code. */
    protected String createEntrepot(String entrepotType) throws Exception {
        String code = uid();
        post("/api/erp/ErpEntrepot", map("code", code, "entrepotName", "库" + code, "entrepotType", entrepotType, "location", "A1", "deleteMark", 0));
        return code;
    }

    /** A stock row; returns its id. */
    protected String createStock(String warehouseCode, String materialCode, int amount, String price) throws Exception {
        post("/api/erp/ErpWarehouse", map("companyId", ORGANIZE, "warehouseId", warehouseCode, "materialCode", materialCode, "amount", amount, "price", price));
        JSONArray rows = list(post("/api/erp/ErpWarehouse/getList", map("warehouseId", warehouseCode, "materialCode", materialCode)));
        return rows.getJSONObject(0).getString("id");
    }

    /** A purchase receipt line of procureCode for the material; returns its id. */
    protected String createEnter(String procureCode, String materialCode, int number, String price) {
        ErpEnterEntity entity = new ErpEnterEntity();
        entity.setId(RandomUtil.uuId());
        entity.setProcureCode(procureCode);
        entity.setProcureName("采购" + procureCode);
        entity.setCode(materialCode);
        entity.setFullName(erpMaterialService.getCodeInfo(materialCode).getFullName());
        entity.setCompanyId(ORGANIZE);
        entity.setNumber(number);
        entity.setPrice(new BigDecimal(price));
        entity.setReceiveNumber(0);
        entity.setCheckNumber(0);
        entity.setRetreatNumber(0);
        erpEnterMapper.insert(entity);
        return entity.getId();
    }
}
