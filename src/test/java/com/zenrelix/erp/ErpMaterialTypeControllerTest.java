/*
 * Tests the material type endpoints under BASE: list filtering, create and update uniqueness, info
 * and detail, delete guards, the recursive tree and company scoping. Types are built with
 * createType(parentId), which returns the new id, and are checked through erpMaterialTypeService;
 * parent id "0" marks a root type. Codes come from uid, so each test sees only its own rows.
 */
package com.zenrelix.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelix.erp.entity.ErpMaterialTypeEntity;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class ErpMaterialTypeControllerTest extends ErpTestSupport {

    private static final String BASE = "/api/erp/erpMaterialType";

    /**
     * Posts a create form with sort code 1 under the given parent and returns the response so its
     * msg can be asserted.
     */
    private JSONObject createTyped(String code, String name, String parentId) throws Exception {
        return post(BASE, map("code", code, "fullName", name, "parentId", parentId, "sortCode", 1, "deleteMark", 0));
    }

    /**
     * Sorts the codes before joining them, so comparisons don't depend on the order in which the
     * list returns rows.
     */
    private String codes(JSONArray rows) {
        return rows.stream().map(r -> ((JSONObject) r).getString("code")).sorted().collect(Collectors.joining(","));
    }

    /** The list filters by keyword and parent id. */
    @Test
    void listFiltersByKeywordAndParent() throws Exception {
        String parent = createType("0");
        String child = createType(parent);
        String childCode = erpMaterialTypeService.getInfo(child).getCode();
        // Filtering by parent returns the single child, not the parent itself.
        JSONArray byParent = list(get(BASE + "/getList?parentId=" + parent));
        assertEquals(childCode, codes(byParent));
        assertEquals(child, list(get(BASE + "/getList?keyword=" + childCode)).getJSONObject(0).getString("id"));
    }

    /** Create stores the form with the user's company; duplicate code or name is refused. */
    @Test
    void createStoresAndRefusesDuplicates() throws Exception {
        String code = uid();
        assertEquals("创建成功", createTyped(code, "类" + code, "0").getString("msg"));
        JSONObject row = list(get(BASE + "/getList?keyword=" + code)).getJSONObject(0);
        assertEquals("类" + code, row.getString("fullName"));
        // The company is not in the form; it comes from the calling user's organisation.
        assertEquals(ORGANIZE, erpMaterialTypeService.getInfo(row.getString("id")).getCompanyId());
        assertEquals("编码冲突，新增失败", createTyped(code, "类" + uid(), "0").getString("msg"));
        assertEquals("名称冲突，新增失败", createTyped(uid(), "类" + code, "0").getString("msg"));
    }

    /** Info and detail give the stored type. */
    @Test
    void infoAndDetail() throws Exception {
        String id = createType("0");
        String code = erpMaterialTypeService.getInfo(id).getCode();
        assertEquals(code, get(BASE + "/" + id).getJSONObject("data").getString("code"));
        JSONObject detail = get(BASE + "/detail/" + id).getJSONObject("data");
        assertEquals("类" + code, detail.getString("fullName"));
    }

    /** An update keeping its own code succeeds; another record's code or name, or an unknown id, is refused. */
    @Test
    void updateChecksUniquenessAgainstOthers() throws Exception {
        String id = createType("0");
        ErpMaterialTypeEntity other = erpMaterialTypeService.getInfo(createType("0"));
        String code = erpMaterialTypeService.getInfo(id).getCode();
        String name = "新" + code;
        assertEquals("更新成功", put(BASE + "/" + id, map("code", code, "fullName", name, "parentId", "0", "deleteMark", 0)).getString("msg"));
        assertEquals(name, erpMaterialTypeService.getInfo(id).getFullName());
        // Taking the other type's code clashes; the name is the one just saved, so only the code
        // is in conflict.
        assertEquals("编码冲突，更新失败", put(BASE + "/" + id, map("code", other.getCode(), "fullName", name, "deleteMark", 0)).getString("msg"));
        // The own code is back, so only the other type's name can clash.
        assertEquals("名称冲突，更新失败", put(BASE + "/" + id, map("code", code, "fullName", other.getFullName(), "deleteMark", 0)).getString("msg"));
        // Both code and name are fresh, so only the missing id can cause the refusal.
        assertEquals("更新失败，数据不存在", put(BASE + "/" + uid(), map("code", uid(), "fullName", uid(), "deleteMark", 0)).getString("msg"));
    }

    /** Delete is refused while child types exist or a material uses the type, else the type is removed. */
    @Test
    void deleteRefusalsAndDelete() throws Exception {
        String parent = createType("0");
        createType(parent);
        // The parent has a child but no materials, so this refusal comes from the child check
        // alone.
        assertEquals("存在下级类型，不允许删除", delete(BASE + "/" + parent).getString("msg"));
        // createMaterial attaches a type; reading it back gives a type that a material uses and
        // that has no children.
        String used = erpMaterialService.getCodeInfo(createMaterial()).getMaterialTypeId();
        assertEquals("存在关联物料数据，不允许删除", delete(BASE + "/" + used).getString("msg"));
        String free = createType("0");
        assertEquals(200, delete(BASE + "/" + free).getIntValue("code"));
        assertNull(erpMaterialTypeService.getInfo(free));
        // The type whose delete was refused is still stored.
        assertEquals(used, erpMaterialTypeService.getInfo(used).getId());
    }

    /** The tree holds children and grandchildren. */
    @Test
    void treeIsRecursive() throws Exception {
        String root = createType("0");
        String child = createType(root);
        String grandchild = createType(child);
        // getListTree for the root returns the root's children, not the root itself, and each node
        // nests its own children.
        JSONArray tree = get(BASE + "/getListTree/" + root).getJSONArray("data");
        assertEquals(1, tree.size());
        assertEquals(child, tree.getJSONObject(0).getString("id"));
        assertEquals(grandchild, tree.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("id"));
    }

    /** A non-admin sees only the types of their company; the admin sees every company. */
    @Test
    void nonAdminListSeesOwnCompanyOnly() throws Exception {
        String key = uid();
        createTyped(key + "A", "类" + key + "A", "0");
        // A type for company 99999 is saved directly through the service, bypassing the create
        // endpoint, which would stamp the caller's company.
        ErpMaterialTypeEntity foreign = new ErpMaterialTypeEntity();
        foreign.setId(uid());
        foreign.setCode(key + "B");
        foreign.setFullName("类" + key + "B");
        foreign.setParentId("0");
        foreign.setDeleteMark(0);
        foreign.setCompanyId("99999");
        erpMaterialTypeService.save(foreign);
        assertEquals(key + "A," + key + "B", codes(list(get(BASE + "/getList?keyword=" + key))));
        JSONObject asUser = call(MockMvcRequestBuilders.get(BASE + "/getList?keyword=" + key), null, USER);
        // The same query sent as USER returns only code A, the one in the caller's company.
        assertEquals(key + "A", codes(list(asUser)));
    }
}
