/*
 * Serves stock-in operation records over REST under /api/erp/ErpEnterOperate. List, record and
 * export requests page through operation rows from ErpEnterOperateService and load the parent
 * ErpEnterEntity for each row, one query per row. Fields from both are merged into a view object,
 * and user ids and dictionary codes are turned into display values through BaseDataUtil. The
 * detail request reads either an operation row or a check-operation row, chosen by a path segment,
 * then fills the same view. Export turns the merged rows into maps, writes an XLSX into the
 * temporary folder through creatModelExcel, uploads it and returns an encrypted download url.
 */
package com.zenrelix.erp.controller;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;
import cn.hutool.core.util.ObjectUtil;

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
import com.zenrelix.erp.entity.ErpEnterCheckOperateEntity;
import com.zenrelix.erp.entity.ErpEnterEntity;
import com.zenrelix.erp.entity.ErpEnterOperateEntity;
import com.zenrelix.erp.entity.ErpMaterialTypeEntity;
import com.zenrelix.erp.mapper.ErpEnterCheckOperateMapper;
import com.zenrelix.erp.mapper.ErpEnterMapper;
import com.zenrelix.erp.mapper.ErpEnterOperateMapper;
import com.zenrelix.erp.model.enter.ErpEnterInfoVO;
import com.zenrelix.erp.model.enter.ErpEnterListVO;
import com.zenrelix.erp.model.enter.ErpEnterPagination;
import com.zenrelix.erp.model.enter.ErpEnterPaginationExportModel;
import com.zenrelix.erp.model.enterOperate.ErpEnterOperateCrForm;
import com.zenrelix.erp.service.ErpEnterCheckOperateService;
import com.zenrelix.erp.service.ErpEnterOperateService;
import com.zenrelix.erp.service.ErpEntrepotService;
import com.zenrelix.erp.service.ErpMaterialTypeService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@Api(tags = "erp_enter_operate", value = "erp")
@RequestMapping("/api/erp/ErpEnterOperate")
public class ErpEnterOperateController {

    /**
     * Supplies the current user, whose id is placed in the encrypted download values built by the
     * template download and the export.
     */
    @Autowired
    private UserProvider userProvider;

    @Autowired
    private ErpEnterOperateService erpEnterOperateService;

    @Autowired
    private BaseDataUtil baseDataUtil;

    @Autowired
    private ErpEntrepotService erpEntrepotService;
    @Autowired
    private ErpEnterMapper erpEnterMapper;
    @Autowired
    private ErpEnterOperateMapper erpEnterOperateMapper;
    @Autowired
    private ErpMaterialTypeService erpMaterialTypeService;
    /**
     * Used only by the detail request, when its type segment is anything other than "putGood".
     */
    @Autowired
    private  ErpEnterCheckOperateMapper erpEnterCheckOperateMapper;
    @Autowired
    private ErpEnterCheckOperateService erpEnterCheckOperateService;
    /**
     * Gives the temporary folder where export files are written and the file type passed to the
     * upload.
     */
    @Autowired
    private ConfigValueUtil configValueUtil;

    /**
     * 入库列表
     *
     * @param erpEnterPagination 分页参数
     * @return
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody ErpEnterPagination erpEnterPagination) throws IOException {
        // The same pagination object is copied into the response at the end, so any paging values
        // left on it by this call are what the client gets back.
        List<ErpEnterOperateEntity> list = erpEnterOperateService.getList(erpEnterPagination);
        List<ErpEnterListVO> listVO = new ArrayList<>();
        for (ErpEnterOperateEntity entity : list) {
            // This is one extra lookup per row, so a page of 20 operation rows costs 20 more
            // selectById calls.
            ErpEnterEntity erpEnterEntity = erpEnterMapper.selectById(entity.getEnterId());
            // The view starts as a copy of the parent stock-in record, and the fields set below
            // override it with values from the operation row.
            ErpEnterListVO vo = JsonUtil.getJsonToBean(erpEnterEntity, ErpEnterListVO.class);
            // Here number is this operation's quantity, while the record list and the export put
            // the parent's number here and the operation quantity in operateNumber.
            vo.setNumber(String.valueOf(entity.getNumber()));
            vo.setCreatorTime(entity.getCreatorTime());
            vo.setBatch(entity.getBatch());
            // An empty buyer is left as is, so only stored values are passed to the user lookup.
            if(StringUtils.isNotEmpty(vo.getBuyer())){
                vo.setBuyer(baseDataUtil.userSelectValue(vo.getBuyer()));
            }
            // Replaces the stored property code with its name from the "materialProperties"
            // dictionary.
            vo.setProperties(baseDataUtil.getDictName(vo.getProperties(),"materialProperties"));
            // putId carries the operation row's id, since any id copied from the parent record
            // belongs to the stock-in record.
            vo.setPutId(entity.getId());
            vo.setCheckNumber(entity.getCheckNumber());
            vo.setRetreatNumber(entity.getRetreatNumber());
            vo.setIsCheck(entity.getIsCheck());
            vo.setEnterType(entity.getEnterType());
            listVO.add(vo);
        }
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(erpEnterPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 出入库记录列表
     *
     * @param erpEnterPagination 分页参数
     * @return
     */
    @PostMapping("/getRecordList")
    public ActionResult recordList(@RequestBody ErpEnterPagination erpEnterPagination) {
        // Paging works the same way as in the list request: the pagination object is copied into
        // the response after this call.
        List<ErpEnterOperateEntity> list = erpEnterOperateService.getListBySql(erpEnterPagination);

        List<ErpEnterListVO> listVO = new ArrayList<>();
        for (ErpEnterOperateEntity entity : list) {
            ErpEnterEntity erpEnterEntity = erpEnterMapper.selectById(entity.getEnterId());
            ErpEnterListVO vo = JsonUtil.getJsonToBean(erpEnterEntity, ErpEnterListVO.class);
            vo.setNumber(String.valueOf(erpEnterEntity.getNumber()));
            vo.setCreatorTime(entity.getCreatorTime());
            // creatorUserId is reused to carry the operator's display value rather than the raw
            // id.
            if(StringUtils.isNotEmpty(entity.getCreatorUserId())){
                vo.setCreatorUserId(baseDataUtil.userSelectValue(entity.getCreatorUserId()));
            }
            vo.setProperties(baseDataUtil.getDictName(vo.getProperties(),"materialProperties"));
            vo.setPutId(entity.getId());
            vo.setOperateNumber(entity.getNumber());
            // The raw type code stays in enterType, and its name from the "putType" dictionary
            // goes in enterTypeName for display.
            vo.setEnterTypeName(baseDataUtil.getDictName(entity.getEnterType(),"putType"));
            vo.setEnterType(entity.getEnterType());
            vo.setPutDate(entity.getPutDate());
            vo.setBatch(entity.getBatch());
            vo.setApplyCode(entity.getApplyCode());
            listVO.add(vo);
        }
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(erpEnterPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 新建
     *
     * @param erpEnterOperateCrForm 模板信息
     * @return
     */
    @PostMapping
    @DSTransactional
    public ActionResult create(@RequestBody  @Valid ErpEnterOperateCrForm erpEnterOperateCrForm) throws DataException {
        // The service call runs inside the @DSTransactional boundary, so if it throws a
        // DataException its writes are rolled back and the exception reaches the caller.
        erpEnterOperateService.create(erpEnterOperateCrForm);
        return ActionResult.success("创建成功");
    }

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    @GetMapping("/detail/{id}/{type}")
    public ActionResult<ErpEnterInfoVO> detailInfo(@PathVariable("id") String id, @PathVariable("type") String type) {
        // Both branches replace this empty entity, so the shared code after them can read number,
        // dates and user ids from it whichever table the row came from.
        ErpEnterOperateEntity entity = new ErpEnterOperateEntity();
        ErpEnterInfoVO vo = new ErpEnterInfoVO();
        // "putGood" treats id as an operation row id. Any other type treats it as a
        // check-operation row id.
        if (type.equals("putGood")) {
            entity = erpEnterOperateMapper.selectById(id);
            ErpEnterEntity erpEnterEntity = erpEnterMapper.selectById(entity.getEnterId());
            vo = JsonUtil.getJsonToBean(erpEnterEntity, ErpEnterInfoVO.class);
            vo.setBatch(entity.getBatch());
            vo.setIsConform(entity.getIsConform());
            vo.setIsFull(entity.getIsFull());
            vo.setIsSatisfaction(entity.getIsSatisfaction());
            vo.setRemark(entity.getRemark());
            vo.setQualityStart(entity.getQualityStart());
            vo.setQualityFinish(entity.getQualityFinish());
            vo.setFile(entity.getFile());
            vo.setApplyCode(entity.getApplyCode());
            vo.setBatch(entity.getBatch());
        } else {
            ErpEnterCheckOperateEntity erpEnterCheckOperateEntity = erpEnterCheckOperateMapper.selectById(id);
            ErpEnterEntity erpEnterEntity = erpEnterMapper.selectById(erpEnterCheckOperateEntity.getEnterId());
            vo = JsonUtil.getJsonToBean(erpEnterEntity, ErpEnterInfoVO.class);
            // The check-operation row is converted through JSON into an operation entity, so
            // fields with matching names are carried over for the shared code below.
            entity = JsonUtil.getJsonToBean(erpEnterCheckOperateEntity, ErpEnterOperateEntity.class);
            vo.setLocation(erpEnterCheckOperateEntity.getLocation());
            if (StringUtils.isNotEmpty(erpEnterCheckOperateEntity.getEntrepot())) {
                // The stored warehouse code is shown as its name, and only when a code is present.
                vo.setEntrepot(erpEntrepotService.getCode(erpEnterCheckOperateEntity.getEntrepot()).getEntrepotName());
            }
            vo.setRemark(erpEnterCheckOperateEntity.getRemark());
            vo.setFile(erpEnterCheckOperateEntity.getFile());
            vo.setApplyCode(erpEnterCheckOperateEntity.getApplyCode());
            vo.setBatch(erpEnterCheckOperateEntity.getBatch());
        }

        // From here on the code runs for both branches and overwrites or fills the view from the
        // chosen entity.
        vo.setOperateNumber(entity.getNumber());
        vo.setPutDate(entity.getPutDate());

        vo.setProperties(baseDataUtil.getDictName(vo.getProperties(),"materialProperties"));
        // Replaces the material type id with its full name; an id that matches no type is shown as
        // stored.
        ErpMaterialTypeEntity typeInfo = erpMaterialTypeService.getInfo(vo.getMaterialType());
        vo.setMaterialType(ObjectUtil.isNotEmpty(typeInfo) ? typeInfo.getFullName() : vo.getMaterialType());
        if(StringUtils.isNotEmpty(vo.getBuyer())){
            vo.setBuyer(baseDataUtil.userSelectValue(vo.getBuyer()));
        }
        // Creator and last modifier are resolved only when their ids are non-empty, and are stored
        // in the name fields while the times are copied unchanged.
        if(StringUtils.isNotEmpty(entity.getCreatorUserId())){
            vo.setCreatorUserName(baseDataUtil.userSelectValue(entity.getCreatorUserId()));
        }
        vo.setCreatorTime(entity.getCreatorTime());
        if(StringUtils.isNotEmpty(entity.getLastModifyUserId())){
            vo.setLastModifyUserName(baseDataUtil.userSelectValue(entity.getLastModifyUserId()));
        }
        vo.setLastModifyTime(entity.getLastModifyTime());
        // The same path id is passed here in both branches, whichever table it was looked up in.
        vo.setErpEnterOperateList(erpEnterOperateService.getListByEnterCheckId(id));
        return ActionResult.success(vo);
    }
    /**
     * 模板下载
     */
    @ApiOperation("模板下载")
    @GetMapping("/templateDownload")
    public ActionResult<DownloadVO> TemplateDownload() {
        // The current user's id goes into the encrypted value, so the download link is tied to the
        // user who asked for it.
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = DownloadVO.builder().build();
        try {
            vo.setName("职员信息.xlsx");
            // The encrypted value joins user id, file name and "Temporary" with '#'. If this
            // throws, the download is answered as failed.
            vo.setUrl(UploaderUtil.uploaderFile("/api/Common/DownloadModel?encryption=", userInfo.getId() + "#" + "职员信息.xlsx" + "#Temporary"));

        } catch (Exception e) {
            // Only the message is logged, and the caller gets a plain failure.
            log.error("信息导出Excel错误:{}", e.getMessage());
            return ActionResult.fail("下载失败");

        }
        return ActionResult.success(vo);
    }


    /**
     * 导出Excel
     *
     * @return
     * @throws IOException
     */
    @ApiOperation("导出Excel")
    @GetMapping("/Actions/Export")
    public ActionResult Export(ErpEnterPaginationExportModel erpEnterPaginationExportModel) throws IOException {
        // Without chosen columns there is nothing to export, so the request fails before any query
        // runs.
        if (com.zenrelix.common.util.StringUtils.isEmpty(erpEnterPaginationExportModel.getSelectKey())) {
            return ActionResult.fail("请选择导出字段");
        }
        // The export model is copied into a pagination object through JSON, so its filter fields
        // carry over by matching names.
        ErpEnterPagination erpEnterPagination = JsonUtil.getJsonToBean(erpEnterPaginationExportModel, ErpEnterPagination.class);
        // dataType selects which kind of rows the service returns for the export.
        List<ErpEnterOperateEntity> list = erpEnterOperateService.getTypeListBySql(erpEnterPagination, erpEnterPaginationExportModel.getDataType());

        List<ErpEnterListVO> listVO = new ArrayList<>();
        for (ErpEnterOperateEntity entity : list) {
            ErpEnterEntity erpEnterEntity = erpEnterMapper.selectById(entity.getEnterId());
            ErpEnterListVO vo = JsonUtil.getJsonToBean(erpEnterEntity, ErpEnterListVO.class);
            vo.setNumber(String.valueOf(erpEnterEntity.getNumber()));
            vo.setCreatorTime(entity.getCreatorTime());
            if(StringUtils.isNotEmpty(entity.getCreatorUserId())){
                vo.setCreatorUserId(baseDataUtil.userSelectValue(entity.getCreatorUserId()));
            }
            vo.setProperties(baseDataUtil.getDictName(vo.getProperties(),"materialProperties"));
            vo.setPutId(entity.getId());
            vo.setOperateNumber(entity.getNumber());
            vo.setEnterTypeName(baseDataUtil.getDictName(entity.getEnterType(),"putType"));
            vo.setEnterType(entity.getEnterType());
            vo.setPutDate(entity.getPutDate());
            vo.setBatch(entity.getBatch());
            vo.setApplyCode(entity.getApplyCode());
            // The material type id is replaced by the type's full name only when a type is found.
            // Otherwise the id copied from the parent record stays.
            ErpMaterialTypeEntity erpMaterialTypeEntity =erpMaterialTypeService.getInfo(erpEnterEntity.getMaterialType());
            if (ObjectUtil.isNotEmpty(erpMaterialTypeEntity)) {
                vo.setMaterialType(erpMaterialTypeEntity.getFullName());
            }
            listVO.add(vo);
        }

        // A round trip through JSON with the pattern "yyyy-MM-dd HH:mm:ss" turns each view into a
        // map keyed by property name, with dates as formatted strings, matching the keys used for
        // the columns.
        List<Map<String, Object>> mapList = JsonUtil.getJsonToListMap(JsonUtil.getObjectToStringDateFormat(listVO, "yyyy-MM-dd HH:mm:ss"));

        // Keys are split on commas in the order given, so "putDate,batch" yields two columns, with
        // putDate first.
        String[] keys = !com.zenrelix.common.util.StringUtils.isEmpty(erpEnterPaginationExportModel.getSelectKey()) ? erpEnterPaginationExportModel.getSelectKey().split(",") : new String[0];
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = creatModelExcel(configValueUtil.getTemporaryFilePath(), mapList, keys, userInfo);
        // A missing url marks a failure inside creatModelExcel, which logs errors instead of
        // throwing them.
        return vo.getUrl() == null ? ActionResult.fail("导出失败") : ActionResult.success(vo);
    }

    /**
     * Builds column definitions from the keys, writes the rows to an XLSX file in the temporary
     * folder, uploads it and returns its name and encrypted url. On any exception it returns the
     * view without them.
     */
    public DownloadVO creatModelExcel(String path, List<Map<String, Object>> list, String[] keys, UserInfo userInfo) {
        DownloadVO vo = DownloadVO.builder().build();
        List<ExcelExportEntity> entitys = new ArrayList<>();
        // Each known key adds one column with a Chinese header and the same map key. Unknown keys
        // are skipped. A repeated key adds the column twice.
        if (keys.length > 0) {
            for (String key : keys) {
                switch (key) {
                    case "putDate":
                        entitys.add(new ExcelExportEntity("操作日期", "putDate"));
                        break;
                    case "enterTypeName":
                        entitys.add(new ExcelExportEntity("类型", "enterTypeName"));
                        break;
                    case "operateNumber":
                        entitys.add(new ExcelExportEntity("本次操作数量", "operateNumber"));
                        break;
                    case "creatorUserId":
                        entitys.add(new ExcelExportEntity("操作员", "creatorUserId"));
                        break;
                    case "procureCode":
                        entitys.add(new ExcelExportEntity("采购合同号", "procureCode"));
                        break;
                    case "code":
                        entitys.add(new ExcelExportEntity("物料编号", "code"));
                        break;
                    case "properties":
                        entitys.add(new ExcelExportEntity("物料属性", "properties"));
                        break;
                    case "materialType":
                        entitys.add(new ExcelExportEntity("物料分类", "materialType"));
                        break;
                    case "brand":
                        entitys.add(new ExcelExportEntity("品牌", "brand"));
                        break;
                    case "fullName":
                        entitys.add(new ExcelExportEntity("物料名称", "fullName"));
                        break;
                    case "model":
                        entitys.add(new ExcelExportEntity("规格型号", "model"));
                        break;
                    case "number":
                        entitys.add(new ExcelExportEntity("申请数量", "number"));
                        break;
                    case "price":
                        entitys.add(new ExcelExportEntity("采购价格", "price"));
                        break;
                    case "applyCode":
                        entitys.add(new ExcelExportEntity("采购明细单据号", "applyCode"));
                        break;
                    case "batch":
                        entitys.add(new ExcelExportEntity("批次", "batch"));
                        break;
                    case "marketId":
                        entitys.add(new ExcelExportEntity("销售合同号", "marketId"));
                        break;
                    default:
                        break;
                }
            }
        }

        // A workbook with no title, a sheet named "表单信息" and the XLSX format.
        ExportParams exportParams = new ExportParams(null, "表单信息");
        exportParams.setType(ExcelType.XSSF);
        try {
            // An empty workbook is created first, so if none of the keys matched a column, an
            // empty file is still written and uploaded.
            Workbook workbook = new XSSFWorkbook();
            try {
                if (entitys.size() > 0) {
                    workbook = ExcelExportUtil.exportExcel(exportParams, entitys, list);
                }
                // The file name joins the prefix, today's date as yyyyMMdd, an underscore and a
                // random id, so parallel exports don't overwrite each other.
                String name = "表单信息" + DateUtil.dateNow("yyyyMMdd") + "_" + RandomUtil.uuId() + ".xlsx";
                String fileName = configValueUtil.getTemporaryFilePath() + name;
                // The path is passed through XSSEscape.escapePath before the file is opened.
                FileOutputStream output = new FileOutputStream(XSSEscape.escapePath(fileName));
                try {
                    workbook.write(output);
                    // The file is uploaded under "temporary" with the configured storage type,
                    // after the workbook has been written to it.
                    UploadUtil.uploadFile(configValueUtil.getFileType(), fileName, "temporary", name);
                    vo.setName(name);
                    // The url encrypts user id, file name and "Temporary" joined by '#', the same
                    // pattern as the template download.
                    vo.setUrl(UploaderUtil.uploaderFile(userInfo.getId() + "#" + name + "#Temporary"));
                } finally {
                    // The stream is closed whether the write or upload succeeded or threw.
                    if (output != null) {
                        output.close();
                    }
                }
            } finally {
                // The workbook is closed in its own finally block, after the output stream, so it
                // is released even when writing fails.
                if (workbook != null) {
                    workbook.close();
                }
            }
        } catch (Exception e) {
            // Failures are logged. The returned vo then lacks a name or url, which Export answers
            // as failed.
            log.error("信息导出Excel错误:{}", e.getMessage());
            e.printStackTrace();

        }
        return vo;
    }
}
