/*
 * Serves the REST endpoints for outbound stock records: listing, single lookup, a detailed view,
 * creation, update, deletion and a status-handling step. The list and detail reads turn stored
 * entities into view objects through a JSON round-trip. They then swap codes and ids for display
 * text using the dictionary, organization, warehouse, material, contract, project, customer and
 * user lookups. Writes go through ErpOutboundService, and each write endpoint runs under
 * @DSTransactional. The controller keeps no state of its own beyond its injected services.
 */
package com.zenrelix.erp.controller;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.contract.entity.RkContractEntity;
import com.zenrelix.contract.entity.RkContractProjectEntity;
import com.zenrelix.contract.service.RkContractProjectService;
import com.zenrelix.contract.service.RkContractService;
import com.zenrelix.crm.entity.CrmCustomerEntity;
import com.zenrelix.crm.service.CrmCustomerService;
import com.zenrelix.erp.entity.ErpConsumingApplyEntity;
import com.zenrelix.erp.entity.ErpConsumingDetailEntity;
import com.zenrelix.erp.entity.ErpEntrepotEntity;
import com.zenrelix.erp.entity.ErpMaterialEntity;
import com.zenrelix.erp.entity.ErpOutboundEntity;
import com.zenrelix.erp.model.erpConsumingApply.ErpConsumingApplyInfoVO;
import com.zenrelix.erp.model.erpConsumingApply.ErpConsumingDetailModel;
import com.zenrelix.erp.model.erpoutbound.ErpOutboundCrForm;
import com.zenrelix.erp.model.erpoutbound.ErpOutboundInfoVO;
import com.zenrelix.erp.model.erpoutbound.ErpOutboundListVO;
import com.zenrelix.erp.model.erpoutbound.ErpOutboundPagination;
import com.zenrelix.erp.model.erpoutbound.ErpOutboundUpForm;
import com.zenrelix.erp.model.ofmaterial.ErpMaterialInfoVO;
import com.zenrelix.erp.service.ErpConsumingApplyService;
import com.zenrelix.erp.service.ErpEntrepotService;
import com.zenrelix.erp.service.ErpMaterialService;
import com.zenrelix.erp.service.ErpMaterialTypeService;
import com.zenrelix.erp.service.ErpOutboundService;
import com.zenrelix.system.permission.entity.OrganizeEntity;
import com.zenrelix.system.permission.service.OrganizeService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.util.List;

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
 * 出库记录表 销售出库 调拨
 *
 */
@RestController
@Api(tags = "出库记录表 销售出库 调拨", value = "erp")
@RequestMapping("/api/erp/ErpOutbound")
public class ErpOutboundController 
{
    private static final Logger log = LoggerFactory.getLogger(ErpOutboundController.class);
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private ErpOutboundService erpOutboundService;
    @Autowired
    private OrganizeService organizeService;
    @Autowired
    private ErpEntrepotService erpEntrepotService;
    @Autowired
    private ErpMaterialService erpMaterialService;
    /**
     * Turns dictionary codes, user ids and stored picture JSON into display text for the list and
     * detail views.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;
    /**
     * Used only in the detail view, to resolve a material's type id into the type's full name.
     */
    @Autowired
    private ErpMaterialTypeService ofMaterialTypeService;
    @Autowired
    private ErpConsumingApplyService erpConsumingApplyService;
    @Autowired
    private RkContractProjectService rkContractProjectService;
    @Autowired
    private RkContractService contractService;
    @Autowired
    private CrmCustomerService crmCustomerService;


    /**
     * 列表
     *
     * @param erpOutboundPagination
     * @return
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody ErpOutboundPagination erpOutboundPagination) throws IOException {
        // The page info at 134 is copied from this same pagination object after this call.
        List<ErpOutboundEntity> list = erpOutboundService.getList(erpOutboundPagination);
        //处理id字段转名称，若无需转或者为空可删除
        List<ErpOutboundListVO> listVO = JsonUtil.getJsonToList(list, ErpOutboundListVO.class);
        for(ErpOutboundListVO erpOutboundVO:listVO){
            // Dictionary labels go into the separate typeName and statusName fields, so the raw
            // type and status codes stay on the row.
            erpOutboundVO.setTypeName(baseDataUtil.getDictName(erpOutboundVO.getType(),"inAndOutStorageType"));
            erpOutboundVO.setStatusName(baseDataUtil.getDictName(erpOutboundVO.getStatus(),"outboundStatus"));
            // The company id is overwritten in place with the organization's full name. When no
            // organization is found the raw id is left, so this field can hold either an id or a
            // name.
            if(!StrUtil.isBlank(erpOutboundVO.getCompanyId())){
                OrganizeEntity organizeServiceInfo =  organizeService.getInfo(erpOutboundVO.getCompanyId());
                if(ObjectUtil.isNotEmpty(organizeServiceInfo)){
                    erpOutboundVO.setCompanyId(organizeServiceInfo.getFullName());
                }
            }
            if(!StrUtil.isBlank(erpOutboundVO.getWarehouseIdOut())){
                // Warehouses are looked up by code through getCode, and the outbound warehouse
                // code is replaced by the warehouse name when a match exists.
                ErpEntrepotEntity info = erpEntrepotService.getCode(erpOutboundVO.getWarehouseIdOut());
                if(ObjectUtil.isNotEmpty(info)) {
                    erpOutboundVO.setWarehouseIdOut(info.getEntrepotName());
                }
            }
            // The material code is kept, and the material's name and id are added beside it, so
            // the row can still be matched by code.
            if(!StrUtil.isBlank(erpOutboundVO.getMaterialCode())){
                ErpMaterialEntity codeInfo = erpMaterialService.getCodeInfo(erpOutboundVO.getMaterialCode());
                if (ObjectUtil.isNotEmpty(codeInfo)) {
                    erpOutboundVO.setMaterialName(codeInfo.getFullName());
                    erpOutboundVO.setMaterialId(codeInfo.getId());
                }
            }
        }
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(erpOutboundPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);

    }

    /**
     * 添加
     *
     * @param erpOutboundCrForm
     * @return
     */
    @PostMapping
    @DSTransactional
    public ActionResult create(@RequestBody @Valid ErpOutboundCrForm erpOutboundCrForm) throws DataException {
        // The id is always generated here; anything the form carries for the id is overwritten at
        // 152.
        String mainId = RandomUtil.uuId();
        userProvider.get();
        ErpOutboundEntity entity = JsonUtil.getJsonToBean(erpOutboundCrForm, ErpOutboundEntity.class);
        entity.setId(mainId);
        erpOutboundService.save(entity);
        return ActionResult.success("创建成功");
    }

    /**
     * 信息
     *
     * @param id
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<ErpOutboundInfoVO> info(@PathVariable("id") String id) {
        // Returns the stored record with no name resolution, unlike detailInfo.
        ErpOutboundEntity entity = erpOutboundService.getInfo(id);
        ErpOutboundInfoVO vo = JsonUtil.getJsonToBean(entity, ErpOutboundInfoVO.class);
        return ActionResult.success(vo);
    }
    /**
     * 出库详情
     *
     * @param id
     * @return
     */
    @GetMapping("/detail/{id}")
    public ActionResult<ErpOutboundInfoVO> detailInfo(@PathVariable("id") String id) {
        ErpOutboundEntity entity = erpOutboundService.getInfo(id);
        if (entity == null) {
            return ActionResult.fail("数据不存在");
        }
        // The material is fetched from the entity's own code before the VO's materialCode is
        // replaced by a name at 206. This result feeds the material block at 248.
        ErpMaterialEntity materialEntity = erpMaterialService.getCodeInfo(entity.getMaterialCode());
        ErpOutboundInfoVO vo = JsonUtil.getJsonToBean(entity, ErpOutboundInfoVO.class);
        // Unlike the list view, type and status are overwritten with their dictionary labels
        // rather than kept as codes.
        vo.setType(baseDataUtil.getDictName(vo.getType(),"inAndOutStorageType"));
        vo.setStatus(baseDataUtil.getDictName(vo.getStatus(),"outboundStatus"));
        if(!StrUtil.isBlank(vo.getWarehouseIdOut())){
            ErpEntrepotEntity info = erpEntrepotService.getCode(vo.getWarehouseIdOut());
            if(ObjectUtil.isNotEmpty(info)) {
                vo.setWarehouseIdOut(info.getEntrepotName());
            }
        }
        // The inbound warehouse is resolved the same way as the outbound one and is only present
        // on some records.
        if(!StrUtil.isBlank(vo.getWarehouseIdEnter())){
            ErpEntrepotEntity info = erpEntrepotService.getCode(vo.getWarehouseIdEnter());
            if(ObjectUtil.isNotEmpty(info)) {
                vo.setWarehouseIdEnter(info.getEntrepotName());
            }
        }
        if(!StrUtil.isBlank(vo.getCompanyId())){
            OrganizeEntity organizeServiceInfo =  organizeService.getInfo(vo.getCompanyId());
            if(ObjectUtil.isNotEmpty(organizeServiceInfo)){
                vo.setCompanyId(organizeServiceInfo.getFullName());
            }
        }
        if(!StrUtil.isBlank(vo.getMaterialCode())){
            ErpMaterialEntity codeInfo = erpMaterialService.getCodeInfo(vo.getMaterialCode());
            if(ObjectUtil.isNotEmpty(codeInfo)) {
                vo.setMaterialCode(codeInfo.getFullName());
            }
        }
        // A blank consumingId yields null here, so the whole consuming-application block below is
        // skipped.
        ErpConsumingApplyEntity applyServiceInfo = StrUtil.isBlank(vo.getConsumingId()) ? null : erpConsumingApplyService.getInfo(vo.getConsumingId());
        if (ObjectUtil.isNotEmpty(applyServiceInfo)) {
            ErpConsumingApplyInfoVO consumingInfo = JsonUtil.getJsonToBean(applyServiceInfo, ErpConsumingApplyInfoVO.class);
            // Sales manager, project manager and applicant are converted from stored user values
            // into display values.
            consumingInfo.setSaleManager(baseDataUtil.userSelectValues(consumingInfo.getSaleManager()));
            consumingInfo.setProjectManager(baseDataUtil.userSelectValues(consumingInfo.getProjectManager()));
            consumingInfo.setApplyPerson(baseDataUtil.userSelectValues(consumingInfo.getApplyPerson()));
            // Contract, project and customer ids on the application are replaced by their names
            // only when found; otherwise the raw id stays.
            if(!StrUtil.isBlank(consumingInfo.getContractId())){
                RkContractEntity rkContractEntity = contractService.getInfo(consumingInfo.getContractId());
                if(ObjectUtil.isNotEmpty(rkContractEntity)){
                    consumingInfo.setContractId(rkContractEntity.getContractName());
                }
            }
            if(!StrUtil.isBlank(consumingInfo.getProjectId())){
                RkContractProjectEntity projectEntity = rkContractProjectService.getInfo(consumingInfo.getProjectId());
                if(ObjectUtil.isNotEmpty(projectEntity)){
                    consumingInfo.setProjectId(projectEntity.getProjectName());
                }
            }
            if(!StrUtil.isBlank(consumingInfo.getCustomerId())){
                CrmCustomerEntity customerEntity = crmCustomerService.getInfo(consumingInfo.getCustomerId());
                if(ObjectUtil.isNotEmpty(customerEntity)){
                    consumingInfo.setCustomerId(customerEntity.getName());
                }
            }
            // This reads the consuming application's detail lines with the original consumingId.
            // It must run before 237, which overwrites vo's consumingId with the application
            // description.
            List<ErpConsumingDetailEntity> erpConsumingDetailList = erpConsumingApplyService.GetErpConsumingDetailList(vo.getConsumingId());
            consumingInfo.setErpConsumingDetailList(JsonUtil.getJsonToList(erpConsumingDetailList,ErpConsumingDetailModel.class));
            vo.setErpConsumingApplyInfoVO(consumingInfo);
            if (ObjectUtil.isNotEmpty(applyServiceInfo)) {
                // From here consumingId no longer holds an id; it carries the application's
                // description for display.
                vo.setConsumingId(applyServiceInfo.getDescription());
                vo.setProjectCode(applyServiceInfo.getProjectCode());
                vo.setSaleManager(baseDataUtil.userSelectValues(applyServiceInfo.getSaleManager()));
                vo.setProjectManager(baseDataUtil.userSelectValues(applyServiceInfo.getProjectManager()));
                vo.setApplyPerson(baseDataUtil.userSelectValues(applyServiceInfo.getApplyPerson()));
                // The project is looked up with applyServiceInfo's own projectId, because
                // consumingInfo's projectId may already have been replaced by a name at 224.
                RkContractProjectEntity pro = rkContractProjectService.getInfo(applyServiceInfo.getProjectId());
                if (ObjectUtil.isNotEmpty(pro)){
                    vo.setProjectName(pro.getProjectName());
                }
            }
        }
        // The VO is built from the material fetched at 181, and the null check below covers a
        // record whose material code matches nothing.
        ErpMaterialInfoVO materialInfoVO = JsonUtil.getJsonToBean(materialEntity, ErpMaterialInfoVO.class);
        if (materialInfoVO != null) {
            // The type name is resolved only when a type id is present.
            if (StringUtils.isNotEmpty(materialInfoVO.getMaterialTypeId()))
                materialInfoVO.setMaterialTypeName(ofMaterialTypeService.getInfo(materialInfoVO.getMaterialTypeId()).getFullName());
            // The stored pictures value is replaced with the file names taken from it.
            materialInfoVO.setPictures(baseDataUtil.getFileNameInJson(materialInfoVO.getPictures()));
            if (StringUtils.isNotEmpty(materialInfoVO.getCreatorUserId()))
                materialInfoVO.setCreatorUserName(baseDataUtil.userSelectValue(materialInfoVO.getCreatorUserId()));
            if (StringUtils.isNotEmpty(materialInfoVO.getLastModifyUserId()))
                materialInfoVO.setLastModifyUserName(baseDataUtil.userSelectValue(materialInfoVO.getLastModifyUserId()));
            // The material's properties code is replaced by its dictionary label.
            materialInfoVO.setProperties(baseDataUtil.getDictName(materialInfoVO.getProperties(),"materialProperties"));
        }
        // The VO may be null here, in which case the response carries no material info.
        vo.setMaterialInfoVO(materialInfoVO);
        return ActionResult.success(vo);
    }

    /**
     * 更新
     *
     * @param erpOutboundUpForm
     * @return
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid ErpOutboundUpForm erpOutboundUpForm) throws DataException {
        userProvider.get();
        // The record must exist before the update; otherwise a failure result is returned and
        // nothing is written.
        ErpOutboundEntity entity = erpOutboundService.getInfo(id);
        if(entity!= null){
            // The update uses a new entity built only from the form, not merged with the loaded
            // record, and the path id tells the service which record to change.
            ErpOutboundEntity subentity = JsonUtil.getJsonToBean(erpOutboundUpForm, ErpOutboundEntity.class);
            erpOutboundService.update(id, subentity);
            return ActionResult.success( "更新成功");
        }
        return ActionResult.fail("更新失败，数据不存在");
    }

    /**
     * 删除
     *
     * @param id
     * @return
     */
    @DeleteMapping("/{id}")
    @DSTransactional
    public ActionResult delete(@PathVariable("id") String id) {
        // Deletion is idempotent from the caller's view: a missing id still returns success.
        ErpOutboundEntity entity = erpOutboundService.getInfo(id);
        if(entity!= null){
            erpOutboundService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }

    /**
     * 处理操作
     *
     * @param id
     * @param erpOutboundUpForm
     * @return
     * @throws DataException
     */
    @PutMapping("/handleOperate/{id}")
    @DSTransactional
    public ActionResult handleOperate(@PathVariable("id") String id, @RequestBody @Valid ErpOutboundUpForm erpOutboundUpForm) throws DataException {
        // Unlike update, this edits the loaded entity, so only the status and, when accepted, the
        // check fields change, and all other stored fields are kept.
        ErpOutboundEntity entity = erpOutboundService.getInfo(id);
        if(entity!= null){
            entity.setStatus(erpOutboundUpForm.getStatus());
            // Only the "accepted" status records who checked the record and when; any other
            // status, or a null one, changes just the status.
            if ("accepted".equals(erpOutboundUpForm.getStatus())){
                entity.setCheckUserId(erpOutboundUpForm.getCheckUserId());
                // checkDate arrives as a string of epoch milliseconds. It is formatted to a
                // year-month-day string and parsed back, so any time within a day becomes that
                // day's date. A non-numeric value makes Long.valueOf throw.
                String strDate = DateUtil.daFormatYmd(Long.valueOf(erpOutboundUpForm.getCheckDate()));
                entity.setCheckDate(DateUtil.stringToDates(strDate));
            }
            // The whole loaded entity is written back through the same update call the update
            // endpoint uses.
            erpOutboundService.update(id, entity);
            return ActionResult.success("操作成功");
        }
        return ActionResult.fail("更新失败，数据不存在");
    }
}
