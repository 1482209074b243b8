/*
 * Serves the REST endpoints for stock in/out flow records. Each read path loads entities from
 * ErpStorageRecordsService, copies them into view objects through a JSON round trip, and then
 * overwrites stored ids (warehouse, comma-separated contracts, material code, company, consuming
 * apply) with display names fetched one record at a time from the other injected services. The
 * list, export and detail endpoints each repeat that resolution, with small differences in which
 * fields are filled and how contract names are joined. Export hands the resolved rows as maps to
 * creatModelExcel, which builds an XLSX with easypoi, writes it to the temporary directory,
 * uploads it and returns a download URL. Create, update and delete pass straight to the service
 * inside a dynamic-datasource transaction.
 */
package com.zenrelix.erp.controller;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;
import cn.hutool.core.collection.CollectionUtil;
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
import com.zenrelix.contract.service.RkContractProjectService;
import com.zenrelix.contract.service.RkContractService;
import com.zenrelix.crm.entity.CrmCustomerEntity;
import com.zenrelix.crm.service.CrmCustomerService;
import com.zenrelix.erp.entity.ErpConsumingApplyEntity;
import com.zenrelix.erp.entity.ErpConsumingDetailEntity;
import com.zenrelix.erp.entity.ErpEntrepotEntity;
import com.zenrelix.erp.entity.ErpMaterialEntity;
import com.zenrelix.erp.entity.ErpStorageRecordsEntity;
import com.zenrelix.erp.model.erpConsumingApply.ErpConsumingApplyInfoVO;
import com.zenrelix.erp.model.erpConsumingApply.ErpConsumingDetailModel;
import com.zenrelix.erp.model.erpStorageRecords.ErpStorageRecordsCrForm;
import com.zenrelix.erp.model.erpStorageRecords.ErpStorageRecordsInfoVO;
import com.zenrelix.erp.model.erpStorageRecords.ErpStorageRecordsListVO;
import com.zenrelix.erp.model.erpStorageRecords.ErpStorageRecordsPagination;
import com.zenrelix.erp.model.erpStorageRecords.ErpStorageRecordsPaginationExportModel;
import com.zenrelix.erp.model.erpStorageRecords.ErpStorageRecordsUpForm;
import com.zenrelix.erp.model.ofmaterial.ErpMaterialInfoVO;
import com.zenrelix.erp.service.ErpConsumingApplyService;
import com.zenrelix.erp.service.ErpEntrepotService;
import com.zenrelix.erp.service.ErpMaterialService;
import com.zenrelix.erp.service.ErpMaterialTypeService;
import com.zenrelix.erp.service.ErpStorageRecordsService;
import com.zenrelix.system.permission.entity.OrganizeEntity;
import com.zenrelix.system.permission.service.OrganizeService;
import com.zenrelix.system.permission.util.BaseDataUtil;
import com.github.pagehelper.util.StringUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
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
 * Resolved names are written back into the id fields of the view objects (warehouseId, contractId,
 * materialCode, companyId), so clients of the list, export and detail responses receive names in
 * those fields. The info endpoint is the only record read that leaves them as stored.
 */
@Slf4j
@RestController
@Api(tags = "出/入库记录表-流水", value = "erp")
@RequestMapping("/api/erp/ErpStorageRecords")
public class ErpStorageRecordsController {
    /**
     * Supplies the dictionary labels and user display values used by the read endpoints.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;
    /**
     * Supplies the temporary file directory and the storage file type used when export files are
     * written and uploaded.
     */
    @Autowired
    private ConfigValueUtil configValueUtil;

    @Autowired
    private UserProvider userProvider;
    @Autowired
    private ErpStorageRecordsService erpStorageRecordsService;
    @Autowired
    private ErpEntrepotService erpEntrepotService;
    @Autowired
    private RkContractService rkContractService;
    @Autowired
    private ErpMaterialService erpMaterialService;
    @Autowired
    private OrganizeService organizeService;
    /**
     * Used only by detailInfo, to turn a material's type id into its type name.
     */
    @Autowired
    private ErpMaterialTypeService ofMaterialTypeService;
    /**
     * Looked up by a record's consumingId. Export takes the project code and name from the apply,
     * while detail embeds the whole apply with its detail lines.
     */
    @Autowired
    private ErpConsumingApplyService erpConsumingApplyService;
    @Autowired
    private RkContractProjectService rkContractProjectService;

    /**
     * Used only by detailInfo, to replace the consuming apply's customer id with the customer
     * name.
     */
    @Autowired
    private CrmCustomerService crmCustomerService;

    /**
     * 列表
     *
     * @param erpStorageRecordsPagination
     * @return
     * @throws IOException
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody ErpStorageRecordsPagination erpStorageRecordsPagination) throws IOException {
        // The same pagination object is converted into PaginationVO for the response further down,
        // so whatever paging values it carries after this call are what the client sees.
        List<ErpStorageRecordsEntity> list = erpStorageRecordsService.getList(erpStorageRecordsPagination);
        List<ErpStorageRecordsListVO> listVO = JsonUtil.getJsonToList(list, ErpStorageRecordsListVO.class);
        // Each record costs up to one lookup per warehouse, material, company and contract id,
        // plus one dictionary lookup. For example, a page of 20 rows with 2 contracts each issues
        // up to 20·(1+3+2)=120 calls.
        for (ErpStorageRecordsListVO erpStorageRecordsVO : listVO) {
            // The list keeps the raw type code in type and adds its label from the
            // inAndOutStorageType dictionary in typeName; export overwrites type itself instead.
            erpStorageRecordsVO.setTypeName(baseDataUtil.getDictName(erpStorageRecordsVO.getType() , "inAndOutStorageType"));
            // StrUtil.isBlank treats null, empty and whitespace-only values as absent, so such
            // records keep the field unchanged. A warehouse code with no match also stays as the
            // raw code.
            if (!StrUtil.isBlank(erpStorageRecordsVO.getWarehouseId())) {
                ErpEntrepotEntity info = erpEntrepotService.getCode(erpStorageRecordsVO.getWarehouseId());
                if (ObjectUtil.isNotEmpty(info)) {
                    erpStorageRecordsVO.setWarehouseId(info.getEntrepotName());
                }
            }
            if (!StrUtil.isBlank(erpStorageRecordsVO.getContractId())) {
                // contractId holds comma-separated contract ids. Ids that resolve to no contract
                // are skipped, not kept as raw ids.
                List<String> contractList = Arrays.asList(erpStorageRecordsVO.getContractId().split(","));
                StringBuffer stringBuffer = new StringBuffer();
                for (String s : contractList) {
                    RkContractEntity info = rkContractService.getInfo(s);
                    if (ObjectUtil.isNotEmpty(info)) {
                        stringBuffer.append(info.getContractName() + ",");
                    }
                }
                // Every appended name ends with a comma, so the trailing one is cut: ids "c1,c2"
                // resolving to names A and B give "A,B," and then "A,B". If none resolve, the
                // buffer is empty and contractId becomes "" rather than the original ids.
                String contractName = stringBuffer.toString();
                String contractNameStr = "";
                if(!StrUtil.isBlank(contractName)){
                    if(contractName.endsWith(",")&&contractName.length()>1){
                        // 去掉最后一个逗号
                        contractNameStr = contractName.substring(0, contractName.length() - 1);
                    }
                }
                erpStorageRecordsVO.setContractId(contractNameStr);
            }
            // On a match the code field is replaced by the material's full name, the raw code
            // moves to materialCodeShow, and the material id, brand and model are added for
            // display.
            if (!StrUtil.isBlank(erpStorageRecordsVO.getMaterialCode())) {
                ErpMaterialEntity codeInfo = erpMaterialService.getCodeInfo(erpStorageRecordsVO.getMaterialCode());
                if (ObjectUtil.isNotEmpty(codeInfo)) {
                    erpStorageRecordsVO.setMaterialCode(codeInfo.getFullName());
                    erpStorageRecordsVO.setMaterialId(codeInfo.getId());
                    erpStorageRecordsVO.setMaterialCodeShow(codeInfo.getCode());
                    erpStorageRecordsVO.setMaterialBrand(codeInfo.getBrand());
                    erpStorageRecordsVO.setMaterialModel(codeInfo.getModel());
                }
            }
            // companyId is resolved through the organisation service to the organisation's full
            // name; an unknown id is left as it was.
            if (!StrUtil.isBlank(erpStorageRecordsVO.getCompanyId())) {
                OrganizeEntity organizeServiceInfo = organizeService.getInfo(erpStorageRecordsVO.getCompanyId());
                if (ObjectUtil.isNotEmpty(organizeServiceInfo)) {
                    erpStorageRecordsVO.setCompanyId(organizeServiceInfo.getFullName());
                }
            }
        }
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(erpStorageRecordsPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 新建
     * @param erpStorageRecordsCrForm
     * @return
     * @throws DataException
     */
    @PostMapping
    @DSTransactional
    public ActionResult create(@RequestBody @Valid ErpStorageRecordsCrForm erpStorageRecordsCrForm) throws DataException {
        String mainId = RandomUtil.uuId();
        UserInfo userInfo = userProvider.get();
        ErpStorageRecordsEntity entity = JsonUtil.getJsonToBean(erpStorageRecordsCrForm, ErpStorageRecordsEntity.class);
        // The id is set after the form is copied, so any id carried in the form is always replaced
        // by this fresh UUID.
        entity.setId(mainId);


        // Runs under @DSTransactional, so an exception thrown from save rolls the transaction
        // back.
        erpStorageRecordsService.save(entity);
        return ActionResult.success("创建成功");
    }

    @ApiOperation("模板下载")
    @GetMapping("/templateDownload")
    public ActionResult<DownloadVO> TemplateDownload() {
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = DownloadVO.builder().build();
        try {
            vo.setName("职员信息.xlsx");
            // The URL comes from UploaderUtil applied to the DownloadModel path and a '#'-joined
            // token of the current user id, the fixed file name and the literal "Temporary". Any
            // exception while building it is logged and reported as a failed download.
            vo.setUrl(UploaderUtil.uploaderFile("/api/Common/DownloadModel?encryption=", userInfo.getId() + "#" + "职员信息.xlsx" + "#" + "Temporary"));
        } catch (Exception e) {
            log.error("信息导出Excel错误:{}", e.getMessage());
            return ActionResult.fail("下载失败");
        }
        return ActionResult.success(vo);
    }

    @ApiOperation("导出Excel")
    @GetMapping("/Actions/Export")
    public ActionResult Export(ErpStorageRecordsPaginationExportModel erpStorageRecordsPaginationExportModel) throws IOException {
        // selectKey lists the columns to export as comma-separated field names. Without it there
        // is no column layout, so the request is refused before any data is loaded.
        if (StringUtil.isEmpty(erpStorageRecordsPaginationExportModel.getSelectKey())) {
            return ActionResult.fail("请选择导出字段");
        }
        // The export model is copied into an ordinary pagination object through JSON so the same
        // filter fields reach the service, with dataType passed alongside to getTypeList.
        ErpStorageRecordsPagination erpStorageRecordsPagination = JsonUtil.getJsonToBean(erpStorageRecordsPaginationExportModel, ErpStorageRecordsPagination.class);
        List<ErpStorageRecordsEntity> list = erpStorageRecordsService.getTypeList(erpStorageRecordsPagination, erpStorageRecordsPaginationExportModel.getDataType());
        List<ErpStorageRecordsListVO> listVO =JsonUtil.getJsonToList(list, ErpStorageRecordsListVO.class) ;
        for (ErpStorageRecordsListVO erpStorageRecordsVO : listVO) {
            // Unlike list, the dictionary label replaces the type code itself, because the
            // spreadsheet column reads the type key.
            erpStorageRecordsVO.setType(baseDataUtil.getDictName(erpStorageRecordsVO.getType() , "inAndOutStorageType"));
            if (!StrUtil.isBlank(erpStorageRecordsVO.getWarehouseId())) {
                ErpEntrepotEntity info = erpEntrepotService.getCode(erpStorageRecordsVO.getWarehouseId());
                if (ObjectUtil.isNotEmpty(info)) {
                    erpStorageRecordsVO.setWarehouseId(info.getEntrepotName());
                }
            }
            if (!StrUtil.isBlank(erpStorageRecordsVO.getContractId())) {
                List<String> contractList = Arrays.asList(erpStorageRecordsVO.getContractId().split(","));
                StringBuffer stringBuffer =  new StringBuffer();
                for (String s : contractList) {
                    RkContractEntity info = rkContractService.getInfo(s);
                    if (ObjectUtil.isNotEmpty(info)) {
                        // Export writes each contract as code and name, so here the comma
                        // separates code from name and the semicolon separates contracts: two
                        // contracts give "C1,Alpha;C2,Beta;", which is trimmed below to
                        // "C1,Alpha;C2,Beta".
                        stringBuffer.append(info.getContractCode()).append(",").append(info.getContractName()).append(";");
                    }
                }
                String contractName = stringBuffer.toString();
                String contractNameStr = "";
                if (!StrUtil.isBlank(contractName)) {
                    // When no contract resolved, or the buffer fails the length check, contractId
                    // is set to an empty string.
                    if (contractName.endsWith(";") && contractName.length() > 3) {
                        // 去掉最后一个分号
                        contractNameStr = contractName.substring(0, contractName.length() - 1);
                    }
                }
                erpStorageRecordsVO.setContractId(contractNameStr);
            }
            if (!StrUtil.isBlank(erpStorageRecordsVO.getMaterialCode())) {
                ErpMaterialEntity codeInfo = erpMaterialService.getCodeInfo(erpStorageRecordsVO.getMaterialCode());
                if (ObjectUtil.isNotEmpty(codeInfo)) {
                    erpStorageRecordsVO.setMaterialCode(codeInfo.getFullName());
                    erpStorageRecordsVO.setMaterialId(codeInfo.getId());
                    erpStorageRecordsVO.setMaterialCodeShow(codeInfo.getCode());
                    erpStorageRecordsVO.setMaterialBrand(codeInfo.getBrand());
                    erpStorageRecordsVO.setMaterialModel(codeInfo.getModel());
                }
            }
            if (!StrUtil.isBlank(erpStorageRecordsVO.getCompanyId())) {
                OrganizeEntity organizeServiceInfo = organizeService.getInfo(erpStorageRecordsVO.getCompanyId());
                if (ObjectUtil.isNotEmpty(organizeServiceInfo)) {
                    erpStorageRecordsVO.setCompanyId(organizeServiceInfo.getFullName());
                }
            }
            // outboundDate arrives here as epoch milliseconds in string form and is rewritten as
            // "yyyy-MM-dd  HH:mm" (two spaces). Being a string, it is not touched by the date
            // pattern used in the map conversion below. A non-numeric value makes Long.parseLong
            // throw NumberFormatException, which is not caught in this method.
            if(StrUtil.isNotEmpty(erpStorageRecordsVO.getOutboundDate())){
                erpStorageRecordsVO.setOutboundDate(DateUtil.date(Long.parseLong(erpStorageRecordsVO.getOutboundDate())).toString(("yyyy-MM-dd  HH:mm")));
            }

            // A blank consumingId skips the lookup. Otherwise outProjectCode comes from the
            // apply's projectCode, and outProjectName starts as the apply's applyPerson value.
            // That value is replaced by the project name only when the apply has a projectId that
            // resolves.
            ErpConsumingApplyEntity erpConsumingApplyEntity = StrUtil.isBlank(erpStorageRecordsVO.getConsumingId()) ? null : erpConsumingApplyService.getInfo(erpStorageRecordsVO.getConsumingId());
            if (ObjectUtil.isNotEmpty(erpConsumingApplyEntity)) {
                erpStorageRecordsVO.setOutProjectCode(erpConsumingApplyEntity.getProjectCode());
                erpStorageRecordsVO.setOutProjectName(erpConsumingApplyEntity.getApplyPerson());
                if(StrUtil.isNotEmpty(erpConsumingApplyEntity.getProjectId())){
                    RkContractProjectEntity project = rkContractProjectService.getInfo(erpConsumingApplyEntity.getProjectId());
                    if (ObjectUtil.isNotEmpty(project)) {
                        erpStorageRecordsVO.setOutProjectName(project.getProjectName());
                    }
                }
            }
        }
        // Serialising with a date pattern and parsing back yields plain maps keyed by view-object
        // field names, with any Date values already formatted. That is the shape easypoi's map
        // export reads by key.
        List<Map<String, Object>>  mapList=  JsonUtil.getJsonToListMap(JsonUtil.getObjectToStringDateFormat(listVO, "yyyy-MM-dd HH:mm:ss"));
        // The order of keys sets the column order of the sheet, since creatModelExcel adds one
        // column per key in sequence.
        String[] keys = !StringUtil.isEmpty(erpStorageRecordsPaginationExportModel.getSelectKey()) ? erpStorageRecordsPaginationExportModel.getSelectKey().split(",") : new String[]{};
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = creatModelExcel(configValueUtil.getTemporaryFilePath(), mapList, keys, userInfo);
        // creatModelExcel catches its own exceptions and leaves the URL unset on failure, so a
        // null URL is the signal that building, writing or uploading the file went wrong.
        return vo.getUrl() == null ? ActionResult.fail("导出失败") : ActionResult.success(vo);
    }

    /**
     * Column headers come from a fixed mapping, one column per key in key order. Unknown keys are
     * dropped, and a repeated key adds its column twice. For example, keys ["type","foo","amount"]
     * give the type column and then the amount column, with "foo" ignored.
     */
    public DownloadVO creatModelExcel(String path, List<Map<String, Object>> list, String[] keys, UserInfo userInfo) {
        DownloadVO vo = DownloadVO.builder().build();
        List<ExcelExportEntity> entitys = new ArrayList<>();
        if (keys.length > 0) {
            for (String key : keys) {
                switch (key) {
                    case "companyId":
                        entitys.add(new ExcelExportEntity("公司",  "companyId"));break;
                    case "warehouseId":
                        entitys.add(new ExcelExportEntity("仓库",  "warehouseId"));break;
                    case "materialCode":
                        entitys.add(new ExcelExportEntity("物料",  "materialCode"));break;
                    case "amount":
                        entitys.add(new ExcelExportEntity("入/出库数量",  "amount"));break;
                    case "price":
                        entitys.add(new ExcelExportEntity("入/出库单价",  "price"));break;
                    case "outboundDate":
                        entitys.add(new ExcelExportEntity("入/出库时间",  "outboundDate"));break;
                    case "type":
                        entitys.add(new ExcelExportEntity("流水类型",  "type"));break;
                    case "contractId":
                        entitys.add(new ExcelExportEntity("销售合同号",  "contractId"));break;
                    case "applyCode":
                        entitys.add(new ExcelExportEntity("采购申请明细号",  "applyCode"));break;
                    case "batch":
                        entitys.add(new ExcelExportEntity("批次",  "batch"));break;
                    case "outProjectCode":
                        entitys.add(new ExcelExportEntity("出库项目",  "outProjectCode"));break;
                    case "outProjectName":
                        entitys.add(new ExcelExportEntity("出库项目名称",  "outProjectName"));break;
                    case "outProjectUser":
                        entitys.add(new ExcelExportEntity("出库领用人",  "outProjectUser"));break;
                    case "description":
                        entitys.add(new ExcelExportEntity("描述",  "description"));break;
                    default: break;
                }
            }
        }
        // No title row is set and the sheet name is fixed. ExcelType.XSSF makes the output an
        // .xlsx workbook, matching the file extension used below.
        ExportParams exportParams = new ExportParams(null, "表单信息");
        exportParams.setType(ExcelType.XSSF);
        try {
            Workbook workbook = new XSSFWorkbook();
            try {
                // With no recognised keys the workbook stays the blank XSSFWorkbook created above,
                // so an empty file is still written and uploaded instead of failing.
                if (entitys.size() > 0) {
                    workbook = ExcelExportUtil.exportExcel(exportParams, entitys, list);
                }
                // The date stamp plus a UUID keeps exports made on the same day from sharing a
                // temporary file name.
                String name = "表单信息" + DateUtil.dateNow("yyyyMMdd") + "_" + RandomUtil.uuId() + ".xlsx";
                String fileName = configValueUtil.getTemporaryFilePath() + name;
                // The path is passed through XSSEscape.escapePath before opening, while the
                // unescaped fileName is what goes to the upload call.
                FileOutputStream output = new FileOutputStream(XSSEscape.escapePath(fileName));
                try {
                    // The file is written before uploadFile reads it by path. Name and URL are set
                    // only after the upload returns, so a failure in either step leaves vo without
                    // a URL.
                    workbook.write(output);
                    UploadUtil.uploadFile(configValueUtil.getFileType(), fileName, "temporary", name);
                    vo.setName(name);
                    vo.setUrl(UploaderUtil.uploaderFile(userInfo.getId() + "#" + name + "#" + "Temporary"));
                } finally {
                    // The inner finally closes the stream and the outer one closes the workbook,
                    // so both are released whether writing, uploading or exporting throws.
                    if (output != null) {
                        output.close();
                    }
                }
            } finally {
                if (workbook != null) {
                    workbook.close();
                }
            }
        } catch (Exception e) {
            // The exception is logged and swallowed; the caller sees only the missing URL.
            log.error("信息导出Excel错误:{}", e.getMessage());
            e.printStackTrace();
        }
        return vo;
    }

    /**
     * 信息
     *
     * @param id
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<ErpStorageRecordsInfoVO> info(@PathVariable("id") String id) {
        // Returns the stored record as is, with ids and dictionary codes unresolved, in contrast
        // to detailInfo.
        ErpStorageRecordsEntity entity = erpStorageRecordsService.getInfo(id);
        ErpStorageRecordsInfoVO vo = JsonUtil.getJsonToBean(entity, ErpStorageRecordsInfoVO.class);
        return ActionResult.success(vo);
    }

    @GetMapping("/detail/{id}")
    public ActionResult<ErpStorageRecordsInfoVO> detailInfo(@PathVariable("id") String id) {
        ErpStorageRecordsEntity entity = erpStorageRecordsService.getInfo(id);
        // Unlike info, a missing record is reported as a failure before any lookups run.
        if (entity == null) {
            return ActionResult.fail("数据不存在");
        }

        // The material is looked up from the entity's stored code, which the view object later
        // overwrites with the material's full name. This copy feeds materialInfoVO at the end.
        ErpMaterialEntity materialEntity = erpMaterialService.getCodeInfo(entity.getMaterialCode());


        ErpStorageRecordsInfoVO vo = JsonUtil.getJsonToBean(entity, ErpStorageRecordsInfoVO.class);
        if (!StrUtil.isBlank(vo.getWarehouseId())) {
            ErpEntrepotEntity info = erpEntrepotService.getCode(vo.getWarehouseId());
            if (ObjectUtil.isNotEmpty(info)) {
                vo.setWarehouseId(info.getEntrepotName());
            }
        }
        // Each entry is tried first as a contract id and, when that finds nothing, as a contract
        // code, which may match several contracts whose names are all appended. For example,
        // "id1,K9", where id1 names A and code K9 matches B and C, gives "A,B,C," and then
        // "A,B,C".
        if (!StrUtil.isBlank(vo.getContractId())) {
            List<String> contractList = Arrays.asList(vo.getContractId().split(","));
            StringBuffer stringBuffer =  new StringBuffer();
            for (String s : contractList) {
                RkContractEntity info = rkContractService.getInfo(s);
                if (ObjectUtil.isNotEmpty(info)) {
                    stringBuffer.append(info.getContractName() + ",");
                } else {
                    List<RkContractEntity> contractsByCode = rkContractService.getListByCode(s);
                    if (CollectionUtil.isNotEmpty(contractsByCode)) {
                        stringBuffer.append(contractsByCode.stream().map(RkContractEntity::getContractName).collect(Collectors.joining(",")) + ",");
                    }
                }
            }
            String contractName = stringBuffer.toString();
            String contractNameStr = "";
            if(!StrUtil.isBlank(contractName)){
                if(contractName.endsWith(",")&&contractName.length()>1){
                    // 去掉最后一个逗号
                    contractNameStr = contractName.substring(0, contractName.length() - 1);
                }
            }
            vo.setContractId(contractNameStr);

        }
        // Only the full name replaces the code here. Detail does not fill materialCodeShow, brand
        // or model; the whole material travels in materialInfoVO instead.
        if (!StrUtil.isBlank(vo.getMaterialCode())) {
            ErpMaterialEntity codeInfo = erpMaterialService.getCodeInfo(vo.getMaterialCode());
            if (ObjectUtil.isNotEmpty(codeInfo)) {
                vo.setMaterialCode(codeInfo.getFullName());
            }
        }

        if (!StrUtil.isBlank(vo.getCompanyId())) {
            OrganizeEntity organizeServiceInfo = organizeService.getInfo(vo.getCompanyId());
            if (ObjectUtil.isNotEmpty(organizeServiceInfo)) {
                vo.setCompanyId(organizeServiceInfo.getFullName());
            }
        }

        // The apply becomes a nested view object. Its user fields are turned into display values,
        // its contract, project and customer ids are replaced by names, and its detail lines are
        // attached.
        ErpConsumingApplyEntity erpConsumingApplyEntity = StrUtil.isBlank(vo.getConsumingId()) ? null : erpConsumingApplyService.getInfo(vo.getConsumingId());
        if (ObjectUtil.isNotEmpty(erpConsumingApplyEntity)) {

            ErpConsumingApplyEntity applyServiceInfo = erpConsumingApplyService.getInfo(vo.getConsumingId());

            ErpConsumingApplyInfoVO consumingInfo = JsonUtil.getJsonToBean(applyServiceInfo, ErpConsumingApplyInfoVO.class);

            consumingInfo.setSaleManager(baseDataUtil.userSelectValues(consumingInfo.getSaleManager()));
            consumingInfo.setProjectManager(baseDataUtil.userSelectValues(consumingInfo.getProjectManager()));
            consumingInfo.setApplyPerson(baseDataUtil.userSelectValues(consumingInfo.getApplyPerson()));
            if (!StrUtil.isBlank(consumingInfo.getContractId())) {
                RkContractEntity rkContractEntity = rkContractService.getInfo(consumingInfo.getContractId());
                if (ObjectUtil.isNotEmpty(rkContractEntity)) {
                    consumingInfo.setContractId(rkContractEntity.getContractName());
                }
            }
            if (!StrUtil.isBlank(consumingInfo.getProjectId())) {
                RkContractProjectEntity projectEntity = rkContractProjectService.getInfo(consumingInfo.getProjectId());
                if (ObjectUtil.isNotEmpty(projectEntity)) {
                    consumingInfo.setProjectId(projectEntity.getProjectName());
                }
            }
            if (!StrUtil.isBlank(consumingInfo.getCustomerId())) {
                CrmCustomerEntity customerEntity = crmCustomerService.getInfo(consumingInfo.getCustomerId());
                if (ObjectUtil.isNotEmpty(customerEntity)) {
                    consumingInfo.setCustomerId(customerEntity.getName());
                }
            }
            // vo.getConsumingId() still holds the apply id at this point. It must be read before
            // consumingId is overwritten with the apply's description below, or the detail lookup
            // would receive that text instead of an id.
            List<ErpConsumingDetailEntity> erpConsumingDetailList = erpConsumingApplyService.GetErpConsumingDetailList(vo.getConsumingId());

            consumingInfo.setErpConsumingDetailList(JsonUtil.getJsonToList(erpConsumingDetailList, ErpConsumingDetailModel.class));


            vo.setErpConsumingApplyInfoVO(consumingInfo);

            if (ObjectUtil.isNotEmpty(applyServiceInfo)) {
                // From here the response's consumingId carries the apply's description text, and
                // applyPerson carries the applicant's display value.
                vo.setConsumingId(applyServiceInfo.getDescription());
                vo.setApplyPerson(baseDataUtil.userSelectValues(applyServiceInfo.getApplyPerson()));
            }
        }

        // type is replaced with its inAndOutStorageType label, as in export.
        vo.setType(baseDataUtil.getDictName(vo.getType() , "inAndOutStorageType"));


        ErpMaterialInfoVO materialInfoVO = JsonUtil.getJsonToBean(materialEntity, ErpMaterialInfoVO.class);
        // A code that matches no material leaves materialInfoVO empty. The material type id is
        // resolved to its name only when set. properties is turned into a label through the
        // "materialProperties" dictionary.
        if (materialInfoVO != null) {
            if (StringUtils.isNotEmpty(materialInfoVO.getMaterialTypeId())){
                materialInfoVO.setMaterialTypeName(ofMaterialTypeService.getInfo(materialInfoVO.getMaterialTypeId()).getFullName());
            }
            materialInfoVO.setPictures(baseDataUtil.getFileNameInJson(materialInfoVO.getPictures()));
            if (StringUtils.isNotEmpty(materialInfoVO.getCreatorUserId())){
                materialInfoVO.setCreatorUserName(baseDataUtil.userSelectValue(materialInfoVO.getCreatorUserId()));
            }
            if (StringUtils.isNotEmpty(materialInfoVO.getLastModifyUserId())){
                materialInfoVO.setLastModifyUserName(baseDataUtil.userSelectValue(materialInfoVO.getLastModifyUserId()));
            }
            materialInfoVO.setProperties(baseDataUtil.getDictName(materialInfoVO.getProperties(),"materialProperties"));
        }

        vo.setMaterialInfoVO(materialInfoVO);

        return ActionResult.success(vo);
    }

    /**
     * 更新
     *
     * @param id
     * @return
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid ErpStorageRecordsUpForm erpStorageRecordsUpForm) throws DataException {
        UserInfo userInfo = userProvider.get();
        // The stored record is read only to confirm the id exists. Its values are not merged into
        // the form, and the service's update receives just the id and the form's copy.
        ErpStorageRecordsEntity entity = erpStorageRecordsService.getInfo(id);
        if (entity != null) {
            ErpStorageRecordsEntity subentity = JsonUtil.getJsonToBean(erpStorageRecordsUpForm, ErpStorageRecordsEntity.class);
            erpStorageRecordsService.update(id, subentity);
            return ActionResult.success("更新成功");
        }
        // A missing id yields a failure result instead of an exception, and nothing is written.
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
        ErpStorageRecordsEntity entity = erpStorageRecordsService.getInfo(id);
        // A missing id is not treated as an error: the response reports success either way, so
        // deleting the same id twice returns success both times.
        if (entity != null) {
            erpStorageRecordsService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }

}
