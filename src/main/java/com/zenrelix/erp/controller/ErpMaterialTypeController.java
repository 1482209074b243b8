/*
 * Serves REST endpoints for material categories: a list with echoed paging data, create, two
 * identical read routes, update, delete and a child tree. Create and update both convert the JSON
 * form to an entity, reject it if the service reports a code or name conflict, and set the company
 * id from the current user's organize id before saving. Delete is refused while the service counts
 * child types under the id, or while any registered MaterialTypePlugin reports data that uses the
 * type. Create, update and delete run under @DSTransactional.
 */
package com.zenrelix.erp.controller;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.erp.entity.ErpMaterialTypeEntity;
import com.zenrelix.erp.model.ofmaterialtype.ErpMaterialTypeCrForm;
import com.zenrelix.erp.model.ofmaterialtype.ErpMaterialTypeInfoVO;
import com.zenrelix.erp.model.ofmaterialtype.ErpMaterialTypeListVO;
import com.zenrelix.erp.model.ofmaterialtype.ErpMaterialTypePagination;
import com.zenrelix.erp.model.ofmaterialtype.ErpMaterialTypeUpForm;
import com.zenrelix.erp.plugin.MaterialTypePlugin;
import com.zenrelix.erp.plugin.MaterialTypePluginServiceLocator;
import com.zenrelix.erp.service.ErpMaterialTypeService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 物料分类
 */
@RestController
@Api(tags = "物料分类", value = "erp")
@RequestMapping("/api/erp/erpMaterialType")
public class ErpMaterialTypeController {

    private static final Logger log = LoggerFactory.getLogger(ErpMaterialTypeController.class);
    /**
     * 服务类
     */
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private  ErpMaterialTypeService ofmaterialtypeService;
    /**
     * Supplies every MaterialTypePlugin as a name-to-plugin map, and delete asks each of them
     * whether the category is still in use.
     */
    @Autowired
    private MaterialTypePluginServiceLocator materialTypePluginServiceLocator;
    /**
     * 列表
     *
     * @param ofmaterialtypePagination 查询条件
     * @return
     */
    @GetMapping("/getList")
    public ActionResult list(ErpMaterialTypePagination ofmaterialtypePagination) throws IOException {
        //list条件查询
        List<ErpMaterialTypeEntity> list =ofmaterialtypeService.getList(ofmaterialtypePagination);
        for(ErpMaterialTypeEntity entity:list){

        }
        //数据转换
        List<ErpMaterialTypeListVO> listVO = JsonUtil.getJsonToList(list, ErpMaterialTypeListVO.class);
        for(ErpMaterialTypeListVO vo:listVO){

        }
        //假分页
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        // The paging block is a JSON copy of the incoming query object, so its page fields repeat
        // what the caller sent. The list is returned as the service produced it, with no slicing
        // here.
        PaginationVO page = JsonUtil.getJsonToBean(ofmaterialtypePagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 新建
     * @param ofmaterialtypeCrForm 实体对象
     * @return
     */
    @PostMapping
    @DSTransactional
    public ActionResult create(@RequestBody @Valid ErpMaterialTypeCrForm ofmaterialtypeCrForm) throws DataException {
        // The id is generated before the user check, so a failed request simply discards it.
        String mainId = RandomUtil.uuId();
        UserInfo userInfo=userProvider.get();
        // With no current user, the request fails before any conversion or database work.
        if (ObjectUtil.isEmpty(userProvider.get())){
            return ActionResult.fail("获取用户信息为空，新增失败");
        }
        //实体转化
        ErpMaterialTypeEntity entity = JsonUtil.getJsonToBean(ofmaterialtypeCrForm, ErpMaterialTypeEntity.class);
        // Code is checked before name, so a form that clashes on both reports only the code
        // conflict. The checks run before the generated id is set on the entity.
        if(!ofmaterialtypeService.checkCodeUnique(entity)){
            return ActionResult.fail("编码冲突，新增失败");
        }
        if(!ofmaterialtypeService.checkNameUnique(entity)){
            return ActionResult.fail("名称冲突，新增失败");
        }
        entity.setId(mainId);
        // The company always comes from the caller's organize id, replacing whatever the form
        // converted into this field.
        entity.setCompanyId(userInfo.getOrganizeId());
        ofmaterialtypeService.save(entity);
        return ActionResult.success("创建成功");
    }

    /**
     * 信息
     * @param id 主键值
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<ErpMaterialTypeInfoVO> info(@PathVariable("id") String id) {
        // Looks up the record by primary key and maps it to the info VO through a JSON round trip.
        ErpMaterialTypeEntity entity = ofmaterialtypeService.getInfo(id);
        ErpMaterialTypeInfoVO  vo=JsonUtil.getJsonToBean(entity, ErpMaterialTypeInfoVO.class);
        return ActionResult.success(vo);
    }
    /**
     * 信息
     * @param id 主键值
     * @return
     */
    @GetMapping("/detail/{id}")
    public ActionResult<ErpMaterialTypeInfoVO> detailInfo(@PathVariable("id") String id) {
        // Same lookup and mapping as the plain info route, exposed under a separate detail path.
        ErpMaterialTypeEntity entity = ofmaterialtypeService.getInfo(id);
        ErpMaterialTypeInfoVO  vo=JsonUtil.getJsonToBean(entity, ErpMaterialTypeInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 修改
     * @param id 主键值
     * @param ofmaterialtypeUpForm 实体对象
     * @return
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult update(@PathVariable("id") String id,@RequestBody @Valid ErpMaterialTypeUpForm ofmaterialtypeUpForm) throws DataException {
         UserInfo userInfo=userProvider.get();
        if (ObjectUtil.isEmpty(userProvider.get())){
            return ActionResult.fail("获取用户信息为空，更新失败");
        }
        // The stored record is loaded only as an existence check. The saved values come from the
        // converted form, not from this entity.
        ErpMaterialTypeEntity entity = ofmaterialtypeService.getInfo(id);
        if (entity != null) {
            //实体转化
            ErpMaterialTypeEntity subentity = JsonUtil.getJsonToBean(ofmaterialtypeUpForm, ErpMaterialTypeEntity.class);
            // Uniqueness is checked on the converted form with the path id, so the record's own
            // code and name are not a conflict.
            subentity.setId(id);
            if(!ofmaterialtypeService.checkCodeUnique(subentity)){
                return ActionResult.fail("编码冲突，更新失败");
            }
            if(!ofmaterialtypeService.checkNameUnique(subentity)){
                return ActionResult.fail("名称冲突，更新失败");
            }
            // The company is reset to the current user's organize id on every update, so saving a
            // record also moves it to the editor's organization.
            subentity.setCompanyId(userInfo.getOrganizeId());
            ofmaterialtypeService.update(id, subentity);
            return ActionResult.success("更新成功");
        } else {
            return ActionResult.fail("更新失败，数据不存在");
        }
    }

    /**
     * 删除
     * @param id 主键值
     * @return
     */
    @DeleteMapping("/{id}")
    @DSTransactional
    public ActionResult delete(@PathVariable("id") String id) {
        ErpMaterialTypeEntity entity = ofmaterialtypeService.getInfo(id);
        if(entity!=null){
            // 判断是否存在下级类型
            if (ofmaterialtypeService.selectTypeCount(id) > 0) {
                // Child types block deletion before any plugin is consulted.
                return ActionResult.fail("存在下级类型，不允许删除");
            }
            // Collects the plugin messages into one text. For example, if two plugins return A and
            // B, the reply is "A，B，不允许删除", in the map's iteration order.
            String checkResultStr ="";
            Map<String, MaterialTypePlugin> serviceLocatorAll = materialTypePluginServiceLocator.getAll();
            Set<Map.Entry<String, MaterialTypePlugin>> entries =serviceLocatorAll.entrySet();
            for(Map.Entry<String, MaterialTypePlugin> entry:entries){
                    // A plugin blocks deletion by returning a non-empty message. A null or empty
                    // result counts as no dependent data.
                    String tempStr = entry.getValue().checkMaterialTypeExistData(id);
                    if(StringUtils.isNotEmpty(tempStr)){
                        checkResultStr = checkResultStr +tempStr+"，";
                    }
            }
            if(StringUtils.isNotEmpty(checkResultStr)){
                return ActionResult.fail(checkResultStr+"不允许删除");
            }
            // The record is removed only after both the child-type check and every plugin check
            // have passed.
            ofmaterialtypeService.delete(entity);
        }
        // Also reached when no record has this id, so deleting a missing id still reports success.
        return ActionResult.success("删除成功");
    }

    /**
     * 获取树数据
     *
     * @param parentId 父id
     * @return
     */
    @GetMapping("/getListTree/{parentId}")
    public ActionResult getListTree(@PathVariable("parentId") String parentId) {
        // The service builds the tree nodes under the given parent id and returns them as info VOs
        // without further mapping here.
        List<ErpMaterialTypeInfoVO> listVO = ofmaterialtypeService.getListTree(parentId);
        return ActionResult.success(listVO);
    }

}
