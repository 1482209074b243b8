/*
 * Serves the REST endpoints for consuming applications, each a header row with a list of material
 * detail rows. The two list endpoints read a page of rows, then swap stored ids for display names
 * through the contract, project, customer, material and user lookups, and attach the state of the
 * submitted flow task. Create, update and delete write the header and its details inside one
 * dynamic-datasource transaction. Export picks Excel columns from the requested keys and hands off
 * to creatModelExcel, which writes a temporary .xlsx, uploads it and returns a download url. The
 * info endpoint returns raw ids for editing, while detailInfo returns resolved names.
 */
package com.zenrelix.erp.controller;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.UploaderUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.common.util.XSSEscape;
import com.zenrelix.common.util.file.UploadUtil;
import com.zenrelix.contract.entity.RkContractEntity;
import com.zenrelix.contract.entity.RkContractProjectEntity;
import com.zenrelix.contract.entity.RkPurchaseApplyListEntity;
import com.zenrelix.contract.service.RkContractProjectService;
import com.zenrelix.contract.service.RkContractService;
import com.zenrelix.contract.service.RkPurchaseApplyListService;
import com.zenrelix.crm.entity.CrmCustomerEntity;
import com.zenrelix.crm.service.CrmCustomerService;
import com.zenrelix.erp.entity.ErpConsumingApplyEntity;
import com.zenrelix.erp.entity.ErpConsumingDetailEntity;
import com.zenrelix.erp.entity.ErpMaterialEntity;
import com.zenrelix.erp.entity.ErpMaterialTypeEntity;
import com.zenrelix.erp.model.erpConsumingApply.ErpConsumingApplyCrForm;
import com.zenrelix.erp.model.erpConsumingApply.ErpConsumingApplyInfoVO;
import com.zenrelix.erp.model.erpConsumingApply.ErpConsumingApplyListVO;
import com.zenrelix.erp.model.erpConsumingApply.ErpConsumingApplyPagination;
import com.zenrelix.erp.model.erpConsumingApply.ErpConsumingApplyPaginationExportModel;
import com.zenrelix.erp.model.erpConsumingApply.ErpConsumingApplyUpForm;
import com.zenrelix.erp.model.erpConsumingApply.ErpConsumingDetailModel;
import com.zenrelix.erp.service.ErpConsumingApplyService;
import com.zenrelix.erp.service.ErpConsumingDetailService;
import com.zenrelix.erp.service.ErpMaterialService;
import com.zenrelix.erp.service.ErpMaterialTypeService;
import com.zenrelix.system.base.exception.WorkFlowException;
import com.zenrelix.system.permission.util.BaseDataUtil;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;
import com.zenrelix.workflow.engine.util.FlowUtil;
import com.github.pagehelper.util.StringUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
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
 * 领用申请表
 */
@RestController
@Api(tags = "领用申请表 主表",value = "erp")
@RequestMapping("/api/erp/ErpConsumingApply")
public class ErpConsumingApplyController {
    /**
     * Used only to record failures in the template download and in Excel writing.
     */
    private static final Logger log = LoggerFactory.getLogger(ErpConsumingApplyController.class);

    /**
     * Turns stored user ids into display names and dictionary codes into labels, such as the
     * "consumingEnabledMark" status and the "materialProperties" property.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;
    /**
     * Supplies the temporary file directory and the file storage type used when an export file is
     * written and uploaded.
     */
    @Autowired
    private ConfigValueUtil configValueUtil;

    @Autowired
    private UserProvider userProvider;
    @Autowired
    private ErpConsumingApplyService erpConsumingApplyService;
    /**
     * Detail-table service: saves detail rows, deletes them by apply id and pages them for
     * materialList.
     */
    @Autowired
    private ErpConsumingDetailService oaConsumingDetailService;
    @Autowired
    private RkContractService contractService;
    @Autowired
    private RkContractProjectService rkContractProjectService;
    @Autowired
    private CrmCustomerService crmCustomerService;
    @Autowired
    private ErpMaterialService erpMaterialService;
    /**
     * Resolves a material's type id to its category name in materialList.
     */
    @Autowired
    private ErpMaterialTypeService ofMaterialTypeService;
    /**
     * Holds purchase applies that point at a single detail row by that row's id; read by
     * detailInfo.
     */
    @Autowired
    private RkPurchaseApplyListService rkPurchaseApplyListService;

    /**
     * 列表
     *
     * @param erpConsumingApplyPagination
     * @return
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody ErpConsumingApplyPagination erpConsumingApplyPagination) throws IOException {
        // The pagination object is turned into the response's PaginationVO only after this query,
        // so the reply carries its state as it stands after getList.
        List<ErpConsumingApplyEntity> list = erpConsumingApplyService.getList(erpConsumingApplyPagination);
        // Entities become list VOs through a JSON round trip, so only fields whose names match on
        // both sides are carried over.
        List<ErpConsumingApplyListVO> listVO = JsonUtil.getJsonToList(list, ErpConsumingApplyListVO.class);

        for (ErpConsumingApplyListVO vo : listVO) {
            // 用户名字转换
            vo.setSaleManager(baseDataUtil.userSelectValues(vo.getSaleManager()));
            vo.setProjectManager(baseDataUtil.userSelectValues(vo.getProjectManager()));
            vo.setApplyPerson(baseDataUtil.userSelectValues(vo.getApplyPerson()));
            // 状态名字转换
            vo.setStatusName(baseDataUtil.getDictName(vo.getStatus(), "consumingEnabledMark"));
            // 所属名称->显示名称
            if(!StrUtil.isBlank(vo.getContractId())){
                RkContractEntity rkContractEntity = contractService.getInfo(vo.getContractId());
                if (ObjectUtil.isNotEmpty(rkContractEntity)) {
                    vo.setContractId(rkContractEntity.getContractName());
                }
            }
            if(!StrUtil.isBlank(vo.getProjectId())){
                RkContractProjectEntity projectEntity = rkContractProjectService.getInfo(vo.getProjectId());
                if (ObjectUtil.isNotEmpty(projectEntity)) {
                    vo.setProjectId(projectEntity.getProjectName());
                }
            }
            if(!StrUtil.isBlank(vo.getCustomerId())){
                CrmCustomerEntity customerEntity = crmCustomerService.getInfo(vo.getCustomerId());
                if (ObjectUtil.isNotEmpty(customerEntity)) {
                    vo.setCustomerId(customerEntity.getName());
                }
            }
            // The flow state comes from the submitted flow task keyed by the apply's own id, and
            // is set explicitly to null when there is no such task.
            FlowTaskEntity flowTaskEntity = FlowUtil.getFlowTaskSubmited(vo.getId(),FlowTaskEntity::getStatus);
            if(flowTaskEntity!=null){
                vo.setFlowState(flowTaskEntity.getStatus());
            }else{
                vo.setFlowState(null);
            }
        }
        // The page is wrapped as list plus pagination, the same shape materialList returns.
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(erpConsumingApplyPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 新建
     *
     * @param crData
     * @return
     */
    @PostMapping
    @DSTransactional
    public ActionResult create(@RequestBody @Valid Map<String,Object> crData) throws DataException, WorkFlowException {
        ErpConsumingApplyCrForm erpConsumingApplyCrForm = JsonUtil.getJsonToBean(crData, ErpConsumingApplyCrForm.class);
        String flowEngineId="577758014920998725";
        // The header id is always generated here, so any id sent by the client is replaced.
        String mainId = RandomUtil.uuId();
        UserInfo userInfo = userProvider.get();
        ErpConsumingApplyEntity entity = JsonUtil.getJsonToBean(erpConsumingApplyCrForm, ErpConsumingApplyEntity.class);
        entity.setId(mainId);
        // The company comes from the logged-in user's organization, not from the request body.
        entity.setCompanyId(userInfo.getOrganizeId());
        // enabledMark mirrors the form's status; update does the same.
        entity.setEnabledMark(erpConsumingApplyCrForm.getStatus());
        // The header is saved first so its id is ready for the details. An exception in any save
        // makes @DSTransactional roll back both tables.
        erpConsumingApplyService.save(entity);
        List<ErpConsumingDetailEntity> erpConsumingDetailList = JsonUtil.getJsonToList(erpConsumingApplyCrForm.getErpConsumingDetailList(), ErpConsumingDetailEntity.class);
        // Every detail row gets a fresh id here, unlike update, which keeps an id the row already
        // carries.
        for (ErpConsumingDetailEntity entitys : erpConsumingDetailList) {
            entitys.setId(RandomUtil.uuId());
            entitys.setApplyId(entity.getId());
            oaConsumingDetailService.save(entitys);
        }
        return ActionResult.success("保存成功");
    }

    @ApiOperation("模板下载")
    @GetMapping("/templateDownload")
    public ActionResult<DownloadVO> TemplateDownload(){
        // If building the url throws, the error is logged and the download is answered as failed.
        UserInfo userInfo=userProvider.get();
        // Built empty and filled inside the try, so a failure returns before the url is ever set.
        DownloadVO vo = DownloadVO.builder().build();
        try {
            vo.setName("职员信息.xlsx");
            // The encoded value joins the user id, the file name and "Temporary" with '#', the
            // same pattern creatModelExcel uses for its url.
            vo.setUrl(UploaderUtil.uploaderFile("/api/Common/DownloadModel?encryption=", userInfo.getId() + "#" + "职员信息.xlsx" + "#" + "Temporary"));
        }catch ( Exception e){
            log.error("信息导出Excel错误:{}", e.getMessage());
            return ActionResult.fail("下载失败");
        }
        return ActionResult.success(vo);
    }

    @ApiOperation("导出Excel")
    @GetMapping("/Actions/Export")
    public ActionResult Export(ErpConsumingApplyPaginationExportModel erpConsumingApplyPaginationExportModel) throws IOException {
        // Without selected columns the request fails before any query runs.
        if(StringUtil.isEmpty(erpConsumingApplyPaginationExportModel.getSelectKey())){
            return ActionResult.fail("请选择导出字段");
        }
        // The export model is converted to the list's pagination type so the same filters apply to
        // the export.
        ErpConsumingApplyPagination erpConsumingApplyPagination = JsonUtil.getJsonToBean(erpConsumingApplyPaginationExportModel, ErpConsumingApplyPagination.class);
        // getTypeList receives the export model's dataType as well as the filters.
        List<ErpConsumingApplyEntity> list = erpConsumingApplyService.getTypeList(erpConsumingApplyPagination,erpConsumingApplyPaginationExportModel.getDataType());
        for(ErpConsumingApplyEntity entity:list){
            // Only the user fields are turned into names. Contract, project and customer ids are
            // exported raw, which matches the "id" column headers below.
            entity.setSaleManager(baseDataUtil.userSelectValues(entity.getSaleManager()));
            entity.setProjectManager(baseDataUtil.userSelectValues(entity.getProjectManager()));
            entity.setApplyPerson(baseDataUtil.userSelectValues(entity.getApplyPerson()));

        }
        List<ErpConsumingApplyListVO> listVO = JsonUtil.getJsonToList(list, ErpConsumingApplyListVO.class);
        for (ErpConsumingApplyListVO vo : listVO) {

        }
        // The VOs are serialized with the date pattern and parsed back into maps. Dates therefore
        // land in cells as "yyyy-MM-dd HH:mm:ss" text, and the map keys are the VO field names
        // that the column keys must match.
        List<Map<String, Object>> mapList = JsonUtil.getJsonToListMap(JsonUtil.getObjectToStringDateFormat(listVO, "yyyy-MM-dd HH:mm:ss"));
        // The keys are split on commas: "contractId,applyDate" gives two columns in that order.
        String[] keys = !StringUtil.isEmpty(erpConsumingApplyPaginationExportModel.getSelectKey()) ? erpConsumingApplyPaginationExportModel.getSelectKey().split(",") : new String[0];
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = creatModelExcel(configValueUtil.getTemporaryFilePath(), mapList,keys,userInfo);
        // A null url is the only failure signal, because creatModelExcel catches its own
        // exceptions and returns the VO unfilled.
        return vo.getUrl() == null ? ActionResult.fail("导出失败") : ActionResult.success(vo);
    }

    /**
     * Each requested key becomes a column header in the order given, so a repeated key gives a
     * repeated column. The workbook is written to the temporary directory, uploaded, and name and
     * url are filled in; any exception leaves both unset.
     */
    public DownloadVO creatModelExcel(String path, List<Map<String, Object>> list, String[] keys, UserInfo userInfo){
        DownloadVO vo = DownloadVO.builder().build();
        List<ExcelExportEntity> entitys=new ArrayList<>();
        // An empty key array yields no columns, and a blank workbook is written.
        if(keys.length>0){
            for (String key :keys) {
                switch (key){
                    case "contractId":
                        entitys.add(new ExcelExportEntity("销售合同id","contractId"));
                        break;
                    case "contractCode":
                        entitys.add(new ExcelExportEntity("销售合同code","contractCode"));
                        break;
                    case "saleManager":
                        entitys.add(new ExcelExportEntity("销售经理","saleManager"));
                        break;
                    case "contractLevel":
                        entitys.add(new ExcelExportEntity("合同级别","contractLevel"));
                        break;
                    case "customerId":
                        entitys.add(new ExcelExportEntity("客户id","customerId"));
                        break;
                    case "projectId":
                        entitys.add(new ExcelExportEntity("项目id","projectId"));
                        break;
                    case "projectCode":
                        entitys.add(new ExcelExportEntity("项目编号","projectCode"));
                        break;
                    case "projectManager":
                        entitys.add(new ExcelExportEntity("项目经理","projectManager"));
                        break;
                    case "description":
                        entitys.add(new ExcelExportEntity("申请说明","description"));
                        break;
                    case "applyPerson":
                        entitys.add(new ExcelExportEntity("申请人","applyPerson"));
                        break;
                    case "applyDate":
                        entitys.add(new ExcelExportEntity("申请时间","applyDate"));
                        break;
                    // Keys not listed are skipped silently; for example "status" adds no column.
                    default:
                        break;
                }
            }
        }
        // No title row, and the sheet is named "表单信息". XSSF matches the .xlsx file name.
        ExportParams exportParams = new ExportParams(null,"表单信息");
        exportParams.setType(ExcelType.XSSF);
        try {
            // This blank workbook is what gets written when no key matched, so such an export
            // still succeeds with an empty file.
            Workbook workbook = new XSSFWorkbook();
            try {
                if(entitys.size()>0){
                    // When there are columns, the blank workbook is replaced by the generated one,
                    // and that one is what the finally block closes.
                    workbook = ExcelExportUtil.exportExcel(exportParams,entitys, list);
                }
                // The date plus a uuid keeps file names from colliding when exports run at the
                // same time.
                String name = "表单信息" + DateUtil.dateNow("yyyyMMdd") + "_" + RandomUtil.uuId() + ".xlsx";
                String fileName = configValueUtil.getTemporaryFilePath() + name;
                // The path is escaped before opening. Try-with-resources closes the stream before
                // the outer finally closes the workbook.
                try (FileOutputStream output = new FileOutputStream(XSSEscape.escapePath(fileName))){
                    workbook.write(output);
                    // The upload runs after the workbook is fully written. The name and url are
                    // set only when the upload returns normally.
                    UploadUtil.uploadFile(configValueUtil.getFileType(),fileName, "temporary", name);
                    vo.setName(name);
                    vo.setUrl(UploaderUtil.uploaderFile(userInfo.getId() + "#" + name + "#" + "Temporary"));
                }
            }finally {
                // Runs whether writing succeeded or threw, so the workbook is always closed.
                if(workbook != null){
                    workbook.close();
                }
            }
        }catch (Exception e){
            log.error("信息导出Excel错误:{}", e.getMessage());
            e.printStackTrace();
        }
        return vo;
    }

    /**
     * 信息
     *
     * @param id 主键
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<ErpConsumingApplyInfoVO> info(@PathVariable("id") String id) {
        // Unlike detailInfo, no names are resolved: ids stay as stored so an edit form can bind to
        // them.
        ErpConsumingApplyEntity entity = erpConsumingApplyService.getInfo(id);
        ErpConsumingApplyInfoVO vo = JsonUtil.getJsonToBean(entity, ErpConsumingApplyInfoVO.class);
        // Detail rows are fetched through the apply service by the apply id and copied to models
        // through JSON.
        List<ErpConsumingDetailEntity> erpConsumingDetailList = erpConsumingApplyService.GetErpConsumingDetailList(id);
        vo.setErpConsumingDetailList(JsonUtil.getJsonToList(erpConsumingDetailList, ErpConsumingDetailModel.class));
        return ActionResult.success(vo);
    }

    /**
     * 详情
     *
     * @param id 主键
     * @return
     */
    @GetMapping("/detail/{id}")
    public ActionResult<ErpConsumingApplyInfoVO> detailInfo(@PathVariable("id") String id) {
        ErpConsumingApplyEntity entity = erpConsumingApplyService.getInfo(id);
        ErpConsumingApplyInfoVO vo = JsonUtil.getJsonToBean(entity, ErpConsumingApplyInfoVO.class);
        List<ErpConsumingDetailEntity> oaConsumingDetailList = erpConsumingApplyService.GetErpConsumingDetailList(id);
        List<ErpConsumingDetailModel> oaConsumingDetailModelList=new ArrayList<>();
        // The service must return a non-null list here, since isEmpty is called on it directly.
        if(!oaConsumingDetailList.isEmpty()){
           for (ErpConsumingDetailEntity erpConsumingDetailEntity:oaConsumingDetailList){
               ErpConsumingDetailModel detailModel=JsonUtil.getJsonToBean(erpConsumingDetailEntity,ErpConsumingDetailModel.class);
               //查找物料名称
               ErpMaterialEntity codeInfo = erpMaterialService.getCodeInfo(detailModel.getMaterialCode());
               if(ObjectUtil.isNotEmpty(codeInfo)){
                   detailModel.setMaterialName(codeInfo.getFullName());
                   detailModel.setMaterialBrand(codeInfo.getBrand());
                   detailModel.setMaterialModel(codeInfo.getModel());
               }
               //添加物料采购申请
               List<RkPurchaseApplyListEntity> purchaseList=rkPurchaseApplyListService.getListByConsumingId(detailModel.getId());
               for(RkPurchaseApplyListEntity temp:purchaseList){
                   temp.setApplyUserId(baseDataUtil.userSelectValue(temp.getApplyUserId()));
               }
               detailModel.setPurchaseApplyList(purchaseList);

               oaConsumingDetailModelList.add(detailModel);
           }
        }

        // The detail list is complete before the header fields are converted; the two steps touch
        // separate fields.
        vo.setErpConsumingDetailList(oaConsumingDetailModelList);
        // 用户名字转换
        vo.setSaleManager(baseDataUtil.userSelectValues(vo.getSaleManager()));
        vo.setProjectManager(baseDataUtil.userSelectValues(vo.getProjectManager()));
        vo.setApplyPerson(baseDataUtil.userSelectValues(vo.getApplyPerson()));
        // 带出名字转换
        if(!StrUtil.isBlank(vo.getContractId())){
            RkContractEntity rkContractEntity = contractService.getInfo(vo.getContractId());
            if (ObjectUtil.isNotEmpty(rkContractEntity)) {
                vo.setContractId(rkContractEntity.getContractName());
            }
        }
        if(!StrUtil.isBlank(vo.getProjectId())){
            RkContractProjectEntity projectEntity = rkContractProjectService.getInfo(vo.getProjectId());
            if (ObjectUtil.isNotEmpty(projectEntity)) {
                vo.setProjectId(projectEntity.getProjectName());
            }
        }
        if(!StrUtil.isBlank(vo.getCustomerId())){
            CrmCustomerEntity customerEntity = crmCustomerService.getInfo(vo.getCustomerId());
            if (ObjectUtil.isNotEmpty(customerEntity)) {
                vo.setCustomerId(customerEntity.getName());
            }
        }
        return ActionResult.success(vo);
    }

    /**
     * 修改
     *
     * @param id     主键
     * @param upData 实体对象
     * @return
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid Map<String,Object> upData) throws DataException, WorkFlowException {
        // The raw map becomes the update form, just as in create.
        ErpConsumingApplyUpForm erpConsumingApplyUpForm = JsonUtil.getJsonToBean(upData, ErpConsumingApplyUpForm.class);
        String flowEngineId="577758014920998725";
        // The existence check comes first, so an unknown id writes nothing and returns the failure
        // message.
        ErpConsumingApplyEntity entity = erpConsumingApplyService.getInfo(id);
        if (entity != null) {
            // The new header values come only from the form; the stored entity is used just for
            // the existence check and the apply id.
            ErpConsumingApplyEntity subentity = JsonUtil.getJsonToBean(erpConsumingApplyUpForm, ErpConsumingApplyEntity.class);
            subentity.setEnabledMark(erpConsumingApplyUpForm.getStatus());
            erpConsumingApplyService.update(id, subentity);
            // Details are replaced wholesale. Every row for this apply is removed and the form's
            // rows are saved again. A row that carries its id keeps it, so the purchase applies
            // that detailInfo looks up by detail id stay linked; a new row gets a new id.
            oaConsumingDetailService.deleteListByApplyId(id);
            List<ErpConsumingDetailEntity> erpConsumingDetailList = JsonUtil.getJsonToList(erpConsumingApplyUpForm.getErpConsumingDetailList(), ErpConsumingDetailEntity.class);
            for (ErpConsumingDetailEntity entitys : erpConsumingDetailList) {
                if (StrUtil.isBlank(entitys.getId())) {
                    entitys.setId(RandomUtil.uuId());
                }
                // The apply id is taken from the stored header, so an applyId in a detail row of
                // the form is overwritten.
                entitys.setApplyId(entity.getId());
                oaConsumingDetailService.save(entitys);
            }
            return ActionResult.success("更新成功");
        }
        return ActionResult.fail("更新失败，数据不存在");
    }

    /**
     * 删除
     *
     * @param id 主键
     * @return
     */
    @DeleteMapping("/{id}")
    @DSTransactional
    public ActionResult delete(@PathVariable("id") String id) {
        // The header is deleted, then its details, in one transaction. An unknown id writes
        // nothing yet still answers success, so repeating a delete gives the same reply.
        ErpConsumingApplyEntity entity = erpConsumingApplyService.getInfo(id);
        if (entity != null) {
            erpConsumingApplyService.delete(entity);
            oaConsumingDetailService.deleteListByApplyId(id);
        }
        return ActionResult.success("删除成功");
    }

    /**
     * 领用物料列表
     */
    @PostMapping("/materialList")
    public ActionResult materialList(@RequestBody ErpConsumingApplyPagination erpConsumingApplyPagination) throws IOException {
        // The page is made of detail rows, and each row is then enriched with its parent
        // application's header fields.
        List<ErpConsumingDetailEntity> list = oaConsumingDetailService.getDetailList(erpConsumingApplyPagination);
        List<ErpConsumingDetailModel> listVO = JsonUtil.getJsonToList(list, ErpConsumingDetailModel.class);
        for (ErpConsumingDetailModel vo : listVO) {
            //查找所属申请单
            ErpConsumingApplyEntity apply=erpConsumingApplyService.getInfo(vo.getApplyId());

            // Header values are copied onto the detail model so one list row shows both the
            // application and the material.
            vo.setSaleManager(baseDataUtil.userSelectValues(apply.getSaleManager()));
            vo.setProjectManager(baseDataUtil.userSelectValues(apply.getProjectManager()));
            vo.setApplyPerson(baseDataUtil.userSelectValues(apply.getApplyPerson()));
            vo.setStatusName(baseDataUtil.getDictName(apply.getStatus(), "consumingEnabledMark"));
            vo.setDescription(apply.getDescription());
            vo.setContractCode(apply.getContractCode());
            vo.setApplyDate(apply.getApplyDate());

            if(!StrUtil.isBlank(apply.getContractId())){
                RkContractEntity rkContractEntity = contractService.getInfo(apply.getContractId());
                if (ObjectUtil.isNotEmpty(rkContractEntity)) {
                    vo.setContractId(rkContractEntity.getContractName());
                }
            }
            if(!StrUtil.isBlank(apply.getProjectId())){
                RkContractProjectEntity projectEntity = rkContractProjectService.getInfo(apply.getProjectId());
                if (ObjectUtil.isNotEmpty(projectEntity)) {
                    vo.setProjectId(projectEntity.getProjectName());
                }
            }
            if(!StrUtil.isBlank(apply.getCustomerId())){
                CrmCustomerEntity customerEntity = crmCustomerService.getInfo(apply.getCustomerId());
                if (ObjectUtil.isNotEmpty(customerEntity)) {
                    vo.setCustomerId(customerEntity.getName());
                }
            }
            // The flow state is keyed by the application id, so every detail of one application
            // shows the same state.
            FlowTaskEntity flowTaskEntity = FlowUtil.getFlowTaskSubmited(apply.getId(),FlowTaskEntity::getStatus);
            if(flowTaskEntity!=null){
                vo.setFlowState(flowTaskEntity.getStatus());
            }else{
                vo.setFlowState(null);
            }
            // 物料信息
            ErpMaterialEntity codeInfo = erpMaterialService.getCodeInfo(vo.getMaterialCode());
            if(ObjectUtil.isNotEmpty(codeInfo)){
                vo.setMaterialName(codeInfo.getFullName());
                vo.setMaterialBrand(codeInfo.getBrand());
                vo.setMaterialModel(codeInfo.getModel());
                // The category keeps the type id, and its display name is resolved separately just
                // below.
                vo.setMaterialCategory(codeInfo.getMaterialTypeId());
                ErpMaterialTypeEntity typeEntity = ofMaterialTypeService.getInfo(codeInfo.getMaterialTypeId());
                if (ObjectUtil.isNotEmpty(typeEntity)) {
                    vo.setMaterialCategoryName(typeEntity.getFullName());
                }
                vo.setMaterialProperty(codeInfo.getProperties());
                // The property code is kept, and its label comes from the "materialProperties"
                // dictionary.
                vo.setMaterialPropertyName(baseDataUtil.getDictName(codeInfo.getProperties(), "materialProperties"));
                // The unit is copied from the material record, so it is filled only when the
                // material code matched.
                vo.setMeasureUnit(codeInfo.getMatUnit());
            }
        }
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(erpConsumingApplyPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }
}
