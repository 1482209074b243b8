/*
 * Exposes REST endpoints for material records: paged and filtered listing, create, read, update,
 * delete, Excel export and Excel import. The read paths load entities through ErpMaterialService,
 * convert them to view objects, and then fill display fields such as picture names, user names,
 * dictionary names and type names through BaseDataUtil and ErpMaterialTypeService. Export enriches
 * rows in the same way, turns them into maps and passes them to creatModelExcel, which writes a
 * temporary file and returns its download link. Import takes three calls in order: Uploader stores
 * a spreadsheet under a generated name, ImportPreview parses that name, and ImportData submits the
 * rows.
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
import com.zenrelix.common.util.ExcelUtil;
import com.zenrelix.common.util.FileUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.UpUtil;
import com.zenrelix.common.util.UploaderUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.common.util.XSSEscape;
import com.zenrelix.common.util.file.UploadUtil;
import com.zenrelix.erp.entity.ErpMaterialEntity;
import com.zenrelix.erp.entity.ErpMaterialTypeEntity;
import com.zenrelix.erp.model.ofmaterial.ErpMaterialCrForm;
import com.zenrelix.erp.model.ofmaterial.ErpMaterialInfoVO;
import com.zenrelix.erp.model.ofmaterial.ErpMaterialListQuery;
import com.zenrelix.erp.model.ofmaterial.ErpMaterialListVO;
import com.zenrelix.erp.model.ofmaterial.ErpMaterialPagination;
import com.zenrelix.erp.model.ofmaterial.ErpMaterialPaginationExportModel;
import com.zenrelix.erp.model.ofmaterial.ErpMaterialUpForm;
import com.zenrelix.erp.model.ofmaterial.MaterialImportReturnVO;
import com.zenrelix.erp.model.ofmaterial.MaterialImportVO;
import com.zenrelix.erp.plugin.MaterialPlugin;
import com.zenrelix.erp.plugin.MaterialPluginServiceLocator;
import com.zenrelix.erp.service.ErpMaterialService;
import com.zenrelix.erp.service.ErpMaterialTypeService;
import com.zenrelix.erp.util.DeleteMarkEnum;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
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
import org.springframework.web.multipart.MultipartFile;

/**
 * 物料库存列表
 *
 */
@RestController
@Api(tags = "物资库存列表", value = "erp")
@RequestMapping("/api/erp/erpMaterial")
public class ErpMaterialController {
    private static final Logger log = LoggerFactory.getLogger(ErpMaterialController.class);
    /**
     * Resolves picture JSON to file names, user ids to names and dictionary codes to names, and
     * issues bill numbers for new material codes.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private ConfigValueUtil configValueUtil;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private ErpMaterialService ofMaterialService;
    @Autowired
    private ErpMaterialTypeService ofMaterialTypeService;
    /**
     * Supplies every registered MaterialPlugin, and delete asks each one whether the material is
     * still referenced.
     */
    @Autowired
    private MaterialPluginServiceLocator materialPluginServiceLocator;

    /**
     * 列表
     *
     * @param ofMaterialPagination 查询条件
     * @return ignore
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody ErpMaterialPagination ofMaterialPagination) throws IOException {

        // The same pagination object is copied into the response at the end, so whatever paging
        // values it holds after getList returns are what the client receives.
        List<ErpMaterialEntity> list = ofMaterialService.getList(ofMaterialPagination);
        List<ErpMaterialListVO> listVO = JsonUtil.getJsonToList(list, ErpMaterialListVO.class);

        // Each row triggers its own user, dictionary and type lookups, so the number of lookups
        // grows with the page size.
        for (ErpMaterialListVO ofMaterialVO : listVO) {
            //图片
            ofMaterialVO.setPictures(baseDataUtil.getFileNameInJson(ofMaterialVO.getPictures()));

            //创建用户
            if (StringUtils.isNotEmpty(ofMaterialVO.getCreatorUserId())) {
                ofMaterialVO.setCreatorUserName(baseDataUtil.userSelectValue(ofMaterialVO.getCreatorUserId()));
            }
            if (StringUtils.isNotEmpty(ofMaterialVO.getLastModifyUserId())) {
                ofMaterialVO.setLastModifyUserName(baseDataUtil.userSelectValue(ofMaterialVO.getLastModifyUserId()));
            }
            // The raw properties value is kept, and its display name from the "materialProperties"
            // dictionary goes into a separate field; detailInfo instead overwrites properties with
            // the name.
            ofMaterialVO.setPropertiesName(baseDataUtil.getDictName(ofMaterialVO.getProperties(), "materialProperties"));
            // A row whose type id is empty or matches no type gets no type name.
            ErpMaterialTypeEntity typeEntity = ofMaterialTypeService.getInfo(ofMaterialVO.getMaterialTypeId());
            if (typeEntity != null) {
                ofMaterialVO.setMaterialTypeName(typeEntity.getFullName());
            }
        }


        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        // Paging metadata is derived from the request object rather than from the result list.
        PaginationVO page = JsonUtil.getJsonToBean(ofMaterialPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * Returns the matching rows without the display-name enrichment that the POST list performs;
     * the query object is bound from request parameters.
     */
    @GetMapping("/materialListQuery")
    public ActionResult list(ErpMaterialListQuery ofMaterialListQuery) throws IOException {
        List<ErpMaterialEntity> list = ofMaterialService.getMaterialList(ofMaterialListQuery);
        List<ErpMaterialListVO> listVO = JsonUtil.getJsonToList(list, ErpMaterialListVO.class);
        return ActionResult.success(listVO);
    }

    /**
     * 创建
     *
     * @param ofMaterialCrForm 实体对象
     * @return ignore
     */
    @PostMapping
    @DSTransactional
    public ActionResult create(@RequestBody @Valid ErpMaterialCrForm ofMaterialCrForm) throws DataException {
        // The id is generated before any check and is simply discarded when creation fails.
        String mainId = RandomUtil.uuId();
        UserInfo userInfo = userProvider.get();
        // userInfo is needed later to stamp the company, so creation stops here when no current
        // user is available.
        if (ObjectUtil.isEmpty(userProvider.get())) {
            return ActionResult.fail("获取用户信息为空，新增失败");
        }
        // When no code is sent, a bill number is taken and a "3" is inserted after the first
        // occurrence of the current year; for year YYYY, "WLYYYY0001" becomes "WLYYYY30001". A
        // number that does not contain the year string is used unchanged.
        if (StrUtil.isEmpty(ofMaterialCrForm.getCode())) {
            Calendar calendar = Calendar.getInstance();
            String yearNum = String.valueOf(calendar.get(Calendar.YEAR));
            String code = baseDataUtil.getBillNumber("erpMaterialCode", false);
            ofMaterialCrForm.setCode(code.replaceFirst(yearNum, yearNum+"3"));
        }
        // The entity is built after the code is filled in, so a generated code also goes through
        // the uniqueness check.
        ErpMaterialEntity entity = JsonUtil.getJsonToBean(ofMaterialCrForm, ErpMaterialEntity.class);

        // Code is checked before name, so a record that clashes on both is reported as a code
        // conflict.
        if (!ofMaterialService.checkCodeUnique(entity)) {
            return ActionResult.fail("编码冲突，新增失败");
        }

        if (!ofMaterialService.checkNameUnique(entity)) {
            return ActionResult.fail("名称冲突，新增失败");
        }

        // The id and company are set after conversion, which overrides any values that came from
        // the form.
        entity.setId(mainId);
        entity.setCompanyId(userInfo.getOrganizeId());
        ofMaterialService.save(entity);
        return ActionResult.success("创建成功");
    }

    @ApiOperation("模板下载")
    @GetMapping("/templateDownload")
    public ActionResult<DownloadVO> TemplateDownload() {
        // No file is produced here; the returned URL is built from the template path and a
        // "userId#file name#Temporary" string.
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = DownloadVO.builder().build();
        try {
            vo.setName("物料管理.xlsx");
            // If building the URL fails, the error is logged and the download is answered as failed.
            vo.setUrl(UploaderUtil.uploaderFile("/api/file/DownloadModel?encryption=", userInfo.getId() + "#"+ "物料管理.xlsx"+ "#Temporary"));
        } catch (Exception e) {
            log.error("信息导出Excel错误:" + e.getMessage());
            return ActionResult.fail("下载失败");
        }
        return ActionResult.success(vo);
    }

    @ApiOperation("导出Excel")
    @GetMapping("/Actions/Export")
    public ActionResult Export(ErpMaterialPaginationExportModel ofMaterialPaginationExportModel) throws IOException {
        // selectKey is a comma-separated list of field keys, and it alone decides which columns
        // the sheet gets.
        if (StringUtils.isEmpty(ofMaterialPaginationExportModel.getSelectKey())) {
            return ActionResult.fail("请选择导出字段");
        }

        //获取条件数据
        ErpMaterialPagination ofmaterialPagination = JsonUtil.getJsonToBean(ofMaterialPaginationExportModel, ErpMaterialPagination.class);

        //获取条件类型
        List<ErpMaterialEntity> list = ofMaterialService.getTypeList(ofmaterialPagination, ofMaterialPaginationExportModel.getDataType());

        //转实体
        List<ErpMaterialListVO> listVO = JsonUtil.getJsonToList(list, ErpMaterialListVO.class);

        DeleteMarkEnum.getAllToMap();


        for (ErpMaterialListVO ofMaterialVO : listVO) {
            // The type name is looked up only when the row has a type id.
            if (StringUtils.isNotEmpty(ofMaterialVO.getMaterialTypeId()))
                ofMaterialVO.setMaterialTypeName(ofMaterialTypeService.getInfo(ofMaterialVO.getMaterialTypeId()).getFullName());

            // A deleteMark of "0" shows as 正常 and any other non-null value shows as 停用; a null
            // mark leaves the description empty.
            if (ofMaterialVO.getDeleteMark() != null)
                ofMaterialVO.setDeleteMarkDesc(ofMaterialVO.getDeleteMark().equals("0") ? "正常" : "停用");

            //图片
            ofMaterialVO.setPictures(baseDataUtil.getFileNameInJson(ofMaterialVO.getPictures()));
            //创建用户
            if (StringUtils.isNotEmpty(ofMaterialVO.getCreatorUserId())) {
                ofMaterialVO.setCreatorUserName(baseDataUtil.userSelectValue(ofMaterialVO.getCreatorUserId()));
            }

            if (StringUtils.isNotEmpty(ofMaterialVO.getLastModifyUserId())) {
                ofMaterialVO.setLastModifyUserName(baseDataUtil.userSelectValue(ofMaterialVO.getLastModifyUserId()));
            }
        }

        // Converting through formatted JSON turns dates into "yyyy-MM-dd HH:mm:ss" strings, and
        // the map keys are the property names that the column definitions in creatModelExcel refer
        // to.
        List<Map<String, Object>> mapList = JsonUtil.getJsonToListMap(JsonUtil.getObjectToStringDateFormat(listVO, "yyyy-MM-dd HH:mm:ss"));//存导出的信息
        //利用easypoi导出数据
        String[] keys = !StringUtils.isEmpty(ofMaterialPaginationExportModel.getSelectKey()) ? ofMaterialPaginationExportModel.getSelectKey().split(",") : new String[0];
        // The current user's id goes into the download token built inside creatModelExcel.
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = creatModelExcel(configValueUtil.getTemporaryFilePath(), mapList, keys, userInfo);
        // A null URL is the only failure signal from creatModelExcel.
        return vo.getUrl() == null ? ActionResult.fail("导出失败") : ActionResult.success(vo);
    }

    /**
     * Columns follow the order of keys, unknown keys are skipped, and a repeated key adds its
     * column again. Several keys read derived fields: materialTypeId reads materialTypeName,
     * deleteMark reads deleteMarkDesc, and the two user-id keys read the matching user names, so
     * callers must fill those fields first.
     */
    public DownloadVO creatModelExcel(String path, List<Map<String, Object>> list, String[] keys, UserInfo userInfo) {
        DownloadVO vo = DownloadVO.builder().build();
        List<ExcelExportEntity> entitys = new ArrayList<>();
        //动态列明细
        if (keys.length > 0) {
            for (String key : keys) {
                switch (key) {
                    case ("materialTypeId"):
                        entitys.add(new ExcelExportEntity("物资分类", "materialTypeName"));
                        break;
                    case ("fullName"):
                        entitys.add(new ExcelExportEntity("物资名称", "fullName"));
                        break;
                    case ("code"):
                        entitys.add(new ExcelExportEntity("物资编码", "code"));
                        break;
                    case ("supplier"):
                        entitys.add(new ExcelExportEntity("供应商", "supplier"));
                        break;
                    case ("matUnit"):
                        entitys.add(new ExcelExportEntity("计量单位", "matUnit"));
                        break;
                    case ("deleteMark"):
                        entitys.add(new ExcelExportEntity("有效标识", "deleteMarkDesc"));
                        break;
                    case ("pictures"):
                        entitys.add(new ExcelExportEntity("物资照片", "pictures"));
                        break;
                    case ("description"):
                        entitys.add(new ExcelExportEntity("备注", "description"));
                        break;
                    case ("creatorUserId"):
                        entitys.add(new ExcelExportEntity("创建用户", "creatorUserName"));
                        break;
                    case ("creatorTime"):
                        entitys.add(new ExcelExportEntity("创建时间", "creatorTime"));
                        break;
                    case ("lastModifyUserId"):
                        entitys.add(new ExcelExportEntity("修改用户", "lastModifyUserName"));
                        break;
                    case ("lastModifyTime"):
                        entitys.add(new ExcelExportEntity("修改时间", "lastModifyTime"));
                        break;
                    case ("brand"):
                        entitys.add(new ExcelExportEntity("品牌", "brand"));
                        break;
                    case ("model"):
                        entitys.add(new ExcelExportEntity("规格型号", "model"));
                        break;
                    default:
                        break;
                }
            }
        }

        // The sheet has no title, is named 物资库存信息, and is written in XSSF format so that it
        // matches the .xlsx file name.
        ExportParams exportParams = new ExportParams(null, "物资库存信息");
        exportParams.setType(ExcelType.XSSF);
        try {
            // If no key matched a column, this empty workbook is still written and uploaded.
            Workbook workbook = new XSSFWorkbook();
             try {
                if (entitys.size() > 0) {
                    workbook = ExcelExportUtil.exportExcel(exportParams, entitys, list);
                }
                 // The date stamp plus a UUID gives each export its own file name, such as
                 // 物资库存信息<yyyyMMdd>_<uuid>.xlsx.
                 String name = "物资库存信息" + DateUtil.dateNow("yyyyMMdd") + "_" + RandomUtil.uuId() + ".xlsx";
                 String fileName = configValueUtil.getTemporaryFilePath() + name;
                // The file is first written to the local temporary folder and then uploaded to the
                // "temporary" area of the configured storage; the name and URL are set only after
                // both steps succeed.
                try (FileOutputStream output = new FileOutputStream(XSSEscape.escapePath(fileName))) {
                    workbook.write(output);
                    UploadUtil.uploadFile(configValueUtil.getFileType(), fileName, "temporary", name);
                    vo.setName(name);
                     vo.setUrl(UploaderUtil.uploaderFile(userInfo.getId() + "#" + name + "#Temporary"));
                }
            } finally {
                // Runs whether or not the write or the upload threw.
                if (workbook != null) {
                    workbook.close();
                }
            }
        } catch (Exception e) {
            // Any failure here is logged. The caller then gets a DownloadVO with no name or URL,
            // which Export answers as failed.
            log.error("信息导出Excel错误:{}", e.getMessage());
            e.printStackTrace();
        }
        return vo;
    }

    /**
     * 信息
     *
     * @param id 主键值
     * @return ignore
     */
    @GetMapping("/{id}")
    public ActionResult<ErpMaterialInfoVO> info(@PathVariable("id") String id) {
        // Returns the stored fields as they are, with no names resolved; detailInfo is the
        // enriched variant.
        ErpMaterialEntity entity = ofMaterialService.getInfo(id);
        ErpMaterialInfoVO vo = JsonUtil.getJsonToBean(entity, ErpMaterialInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 详情
     *
     * @param id 主键值
     * @return ignore
     */
    @GetMapping("/detail/{id}")
    public ActionResult<ErpMaterialInfoVO> detailInfo(@PathVariable("id") String id) {
        ErpMaterialEntity entity = ofMaterialService.getInfo(id);
        ErpMaterialInfoVO vo = JsonUtil.getJsonToBean(entity, ErpMaterialInfoVO.class);
        // The type name is filled only when the record has a type id.
        if (StringUtils.isNotEmpty(vo.getMaterialTypeId()))
            vo.setMaterialTypeName(ofMaterialTypeService.getInfo(vo.getMaterialTypeId()).getFullName());

        vo.setPictures(baseDataUtil.getFileNameInJson(vo.getPictures()));
        if (StringUtils.isNotEmpty(vo.getCreatorUserId())) {
            vo.setCreatorUserName(baseDataUtil.userSelectValue(vo.getCreatorUserId()));
        }

        if (StringUtils.isNotEmpty(vo.getLastModifyUserId())) {
            vo.setLastModifyUserName(baseDataUtil.userSelectValue(vo.getLastModifyUserId()));
        }
        // This overwrites the raw properties value with its dictionary name, whereas the list
        // endpoint keeps both values.
        vo.setProperties(baseDataUtil.getDictName(vo.getProperties(), "materialProperties"));
        return ActionResult.success(vo);
    }

    /**
     * 修改
     *
     * @param id               主键值
     * @param ofMaterialUpForm 实体对象
     * @return ignore
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid ErpMaterialUpForm ofMaterialUpForm) throws DataException {

        // As in create, the current user is needed because the record is stamped with their
        // organization.
        UserInfo userInfo = userProvider.get();
        if (ObjectUtil.isEmpty(userProvider.get())) {
            return ActionResult.fail("获取用户信息为空，更新失败");
        }

        ErpMaterialEntity entity = ofMaterialService.getInfo(id);
        if (entity != null) {
            // A fresh entity is built from the form; the loaded entity only confirms that the
            // record exists.
            ErpMaterialEntity subentity = JsonUtil.getJsonToBean(ofMaterialUpForm, ErpMaterialEntity.class);
            subentity.setId(id);
            // The uniqueness checks use the form's data with the path id, and they run after the
            // record has been confirmed to exist.
            if (!ofMaterialService.checkCodeUnique(subentity)) {
                return ActionResult.fail("编码冲突，更新失败");
            }
            if (!ofMaterialService.checkNameUnique(subentity)) {
                return ActionResult.fail("名称冲突，更新失败");
            }

            // Any last-modify time or user sent in the form is dropped before the update.
            subentity.setLastModifyTime(null);
            subentity.setLastModifyUserId(null);
            // The company is reset to the editing user's organization, the same as on create.
            subentity.setCompanyId(userInfo.getOrganizeId());
            ofMaterialService.update(id, subentity);
            return ActionResult.success("更新成功");
        } else {
            return ActionResult.fail("更新失败，数据不存在");
        }
    }

    /**
     * 删除
     *
     * @param id 主键值
     * @return ignore
     */
    @DeleteMapping("/{id}")
    @DSTransactional
    public ActionResult delete(@PathVariable("id") String id) {
        ErpMaterialEntity entity = ofMaterialService.getInfo(id);
        if (entity != null) {
            String checkResultStr = "";
            // Each plugin returns a non-empty message when the material is in use, and the
            // messages are joined with "，". For example, "A已使用" and an empty reply produce
            // "A已使用，不允许删除", and nothing is deleted.
            Map<String, MaterialPlugin> serviceLocatorAll = materialPluginServiceLocator.getAll();
            Set<Map.Entry<String, MaterialPlugin>> entries = serviceLocatorAll.entrySet();
            for (Map.Entry<String, MaterialPlugin> entry : entries) {
                String tempStr = entry.getValue().checkMaterialExistData(id);
                if (StringUtils.isNotEmpty(tempStr)) {
                    checkResultStr += tempStr + "，";
                }
            }
            if (StringUtils.isNotEmpty(checkResultStr)) {
                return ActionResult.fail(checkResultStr + "不允许删除");
            }
            ofMaterialService.delete(entity);
        }
        // An id that matches no record is also answered as a successful delete.
        return ActionResult.success("删除成功");
    }

    /**
     * 默认价格
     *
     * @param id 主键
     */
    @GetMapping("/price/{id}")
    public ActionResult<ErpMaterialEntity> OfMaterialPrice(@PathVariable("id") String id) {
        // The whole stored entity is returned as it is.
        return ActionResult.success(ofMaterialService.getById(id));
    }


    //region 导入

    /**
     * 预览数据
     *
     * @param fileName 文件名称
     */
    @ApiOperation("导入预览")
    @GetMapping("/ImportPreview")
    public ActionResult<Map<String, Object>> ImportPreview(String fileName) {
        // fileName is expected to be the generated name that Uploader returned.
        String filePath = configValueUtil.getTemporaryFilePath();
        if (!isInsideFolder(filePath, fileName)) {
            return ActionResult.fail("选择文件不符合导入");
        }
        // The file is fetched from the configured storage into the local temporary folder before
        // it is parsed.
        UploadUtil.downToLocal(configValueUtil.getFileType(), fileName, "temporary", filePath);
        File temporary = new File(XSSEscape.escapePath(filePath + fileName));
        List<MaterialImportVO> fileImportList = ExcelUtil.importExcel(temporary, 0, 1, MaterialImportVO.class);
        if (CollectionUtil.isEmpty(fileImportList)) {
            return ActionResult.fail("导入数据不能为空");
        }
        // At most 200 rows are accepted, so 201 parsed rows reject the whole file.
        if (fileImportList.size() > 200) {
            return ActionResult.fail("最多导入数据200条");
        }
        Map<String, Object> map = ofMaterialService.importPreview(fileImportList);
        return ActionResult.success(map);
    }

    /**
     * Accepts only a non-empty plain file name that resolves inside the folder. "a.xlsx" passes,
     * while "../a.xlsx" or "sub/a.xlsx" fail because the name differs from its last path element.
     * The name is appended directly, so the folder string needs a trailing separator, otherwise
     * the target falls outside it; a null folder resolves against the working directory.
     */
    private boolean isInsideFolder(String folder, String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return false;
        }
        String base = folder == null ? "" : folder;
        Path basePath = Paths.get(base).toAbsolutePath().normalize();
        Path target = Paths.get(base + fileName).toAbsolutePath().normalize();
        Path nameOnly = Paths.get(fileName).getFileName();
        return target.startsWith(basePath) && !target.equals(basePath)
                && nameOnly != null && nameOnly.toString().equals(fileName);
    }


    /**
     * 导入
     *
     * @param data 参数
     */
    @ApiOperation("导入数据")
    @PostMapping("/ImportData")
    public ActionResult<MaterialImportReturnVO> ImportData(@RequestBody MaterialImportVO data) throws DataException {
        // Rows in the body's list are converted to import objects and passed whole to the service,
        // whose result is returned unchanged.
        List<MaterialImportVO> dataList = JsonUtil.getJsonToList(data.getList(), MaterialImportVO.class);
        MaterialImportReturnVO result = ofMaterialService.importData(dataList);
        return ActionResult.success(result);
    }

    //endregion

    //region 附件上传

    /**
     * 上传附件
     */
    @ApiOperation("上传文件")
    @PostMapping("/Uploader")
    public ActionResult<Object> Uploader() {
        // Only the first uploaded file is used, and it is accepted only when its original name
        // ends in .xlsx or .xls.
        List<MultipartFile> list = UpUtil.getFileAll();
        MultipartFile file = list.get(0);
        if (!file.getOriginalFilename().endsWith(".xlsx") && !file.getOriginalFilename().endsWith(".xls")) {
            return ActionResult.fail("选择文件不符合导入");
        }
        String filePath = XSSEscape.escape(configValueUtil.getTemporaryFilePath());
        // The client's file name is discarded; the stored name is a new UUID plus the file's type,
        // and this is the name that ImportPreview expects later.
        String fileName = XSSEscape.escape(RandomUtil.uuId() + "." + UpUtil.getFileType(file));
        FileUtil.upFile(file, filePath, fileName);
        try {
            // A storage upload failure is only logged, and the response still reports success with
            // the generated name.
            UploadUtil.uploadFile(configValueUtil.getFileType(), filePath + fileName, "temporary", fileName);
        } catch (IOException e) {
            log.error("上传文件失败：" + e.getMessage());
        }
        DownloadVO vo = DownloadVO.builder().build();
        vo.setName(fileName);
        return ActionResult.success(vo);
    }

    //endregion
}
