/*
 * Serves REST endpoints for receiving requests: a paged list, a form view and a detail view, plus
 * an Excel import flow. The import runs in order: Uploader saves the spreadsheet under a random
 * name in temporary storage and returns that name; ImportPreview fetches the file by that name,
 * parses it and asks the service for a preview; ImportData passes the confirmed rows to the
 * service. templateDownload returns an encrypted link to the import template. The read endpoints
 * convert entities to view objects through JSON and swap stored codes and ids for dictionary
 * names, user display names and material type names.
 */
package com.zenrelix.erp.controller;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.ExcelUtil;
import com.zenrelix.common.util.FileUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.UpUtil;
import com.zenrelix.common.util.UploaderUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.common.util.XSSEscape;
import com.zenrelix.common.util.file.UploadUtil;
import com.zenrelix.erp.entity.ErpEnterEntity;
import com.zenrelix.erp.entity.ErpMaterialTypeEntity;
import com.zenrelix.erp.mapper.ErpBatchMapper;
import com.zenrelix.erp.mapper.ErpEnterOperateMapper;
import com.zenrelix.erp.model.enter.ErpEnterImportReturnVO;
import com.zenrelix.erp.model.enter.ErpEnterImportVO;
import com.zenrelix.erp.model.enter.ErpEnterInfoVO;
import com.zenrelix.erp.model.enter.ErpEnterListVO;
import com.zenrelix.erp.model.enter.ErpEnterPagination;
import com.zenrelix.erp.service.ErpEnterOperateService;
import com.zenrelix.erp.service.ErpEnterService;
import com.zenrelix.erp.service.ErpEntrepotService;
import com.zenrelix.erp.service.ErpMaterialTypeService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 收货申请
 */
@RestController
@Api(tags = "erp_enter", value = "erp")
@RequestMapping("/api/erp/ErpEnter")
public class ErpEnterController {

    private static final Logger log = LoggerFactory.getLogger(ErpEnterController.class);
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private ErpEnterService erpEnterService;
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private ErpMaterialTypeService erpMaterialTypeService;

    @Autowired
    private ErpEnterOperateMapper erpEnterOperateMapper;

    @Autowired
    private ErpEnterOperateService erpEnterOperateService;

    @Autowired
    private ErpEntrepotService erpEntrepotService;

    @Autowired
    private ErpBatchMapper erpBatchMapper;

    @Autowired
    private ConfigValueUtil configValueUtil;

    /**
     * 列表
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody ErpEnterPagination erpEnterPagination) throws IOException {
        // The service applies the filters and paging held in the pagination object.
        List<ErpEnterEntity> list=erpEnterService.getList(erpEnterPagination);
        List<ErpEnterListVO> listVO=JsonUtil.getJsonToList(list, ErpEnterListVO.class);
        for(ErpEnterListVO erpEnterVO : listVO){
            // The buyer is resolved to a display name only when set, so empty buyers stay empty.
            if(StringUtils.isNotEmpty(erpEnterVO.getBuyer())){
                erpEnterVO.setBuyer(baseDataUtil.userSelectValue(erpEnterVO.getBuyer()));
            }
            erpEnterVO.setProperties(baseDataUtil.getDictName(erpEnterVO.getProperties(), "materialProperties"));
            // The tax display name is looked up from applyTaxRate in the "contractRate"
            // dictionary; the raw rate stays in applyTaxRate.
            erpEnterVO.setInvoiceTaxName(baseDataUtil.getDictName(erpEnterVO.getApplyTaxRate(), "contractRate"));
        }
        PageListVO vo=new PageListVO();
        vo.setList(listVO);
        // The pagination is copied after the query, so any values the service set on the request
        // object are sent back with the page.
        PaginationVO page = JsonUtil.getJsonToBean(erpEnterPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 信息
     *
     */
    @GetMapping("/{id}")
    public ActionResult<ErpEnterInfoVO> info(@PathVariable("id") String id) throws DataException {
        // Prepares the form for a new receiving operation on this request: it adds the warehouse
        // list, a proposed batch and the remaining quantity.
        ErpEnterEntity entity = erpEnterService.getInfo(id);
        ErpEnterInfoVO vo = JsonUtil.getJsonToBean(entity, ErpEnterInfoVO.class);
        vo.setProperties(baseDataUtil.getDictName(vo.getProperties(), "materialProperties"));
        ErpMaterialTypeEntity info = erpMaterialTypeService.getInfo(vo.getMaterialType());
        // Falls back to the raw material type value when no type matches.
        vo.setMaterialType(ObjectUtil.isNotEmpty(info)==true ? erpMaterialTypeService.getInfo(vo.getMaterialType()).getFullName() : vo.getMaterialType()  );
        vo.setErpEntrepotList(erpEntrepotService.getListFull());
        // The batch is the procure code joined as text with the service's number for that code;
        // e.g. "P01" and 3 give "P013".
        vo.setBatch(vo.getProcureCode()+erpEnterService.getNumber(vo.getProcureCode()));
        // The remaining quantity is ordered minus already received, e.g. 50 - 20 = 30.
        vo.setSum(entity.getNumber()-entity.getReceiveNumber());
        // When no apply code is stored, one is built from the procure code and request code for
        // display only; it is not saved here.
        if(StrUtil.isEmpty(vo.getApplyCode())){
            vo.setApplyCode(erpEnterService.getApplyCode(vo.getProcureCode(),vo.getCode()));
        }
        return ActionResult.success(vo);
    }

    /**
     * 详情
     *
     */
    @GetMapping("/detail/{id}")
    public ActionResult<ErpEnterInfoVO> detailInfo(@PathVariable("id") String id) {
        // A read-only view: it adds creator, modifier and buyer names and the request's
        // operations, but no batch or remaining quantity.
        ErpEnterEntity entity = erpEnterService.getInfo(id);
        ErpEnterInfoVO vo = JsonUtil.getJsonToBean(entity, ErpEnterInfoVO.class);
        vo.setProperties(baseDataUtil.getDictName(vo.getProperties(), "materialProperties"));

        ErpMaterialTypeEntity info = erpMaterialTypeService.getInfo(vo.getMaterialType());
        vo.setMaterialType(ObjectUtil.isNotEmpty(info)==true ? erpMaterialTypeService.getInfo(vo.getMaterialType()).getFullName() : vo.getMaterialType()  );
        if(StringUtils.isNotEmpty(vo.getBuyer())){
            vo.setBuyer(baseDataUtil.userSelectValue(vo.getBuyer()));
        }
        if(StringUtils.isNotEmpty(vo.getCreatorUserId())){
            vo.setCreatorUserName(baseDataUtil.userSelectValue(vo.getCreatorUserId()));
        }
        if(StringUtils.isNotEmpty(vo.getLastModifyUserId())){
            vo.setLastModifyUserName(baseDataUtil.userSelectValue(vo.getLastModifyUserId()));
        }
        // Lists every receiving operation recorded against this request id.
        vo.setErpEnterOperateList(erpEnterOperateService.getListByEnterId(id));
        if(StrUtil.isEmpty(vo.getApplyCode())){
            vo.setApplyCode(erpEnterService.getApplyCode(vo.getProcureCode(),vo.getCode()));
        }
        return ActionResult.success(vo);
    }

    /**
     * 导入预览
     *
     */

    @ApiOperation("导入预览")
    @GetMapping("/ImportPreview")
    public ActionResult<Map<String, Object>> ImportPreview(String fileName) {
        // The name is checked before it is joined to a path, so it cannot reach outside the
        // temporary directory.
        if (!isPlainFileName(fileName)) {
            return ActionResult.fail("文件名不合法");
        }
        String filePath = configValueUtil.getTemporaryFilePath();
        // Copies the file from the configured storage's "temporary" area into the local temporary
        // path.
        UploadUtil.downToLocal(configValueUtil.getFileType(), fileName, "temporary", filePath);
        // The path is plain concatenation, so the configured temporary path must end with a
        // separator.
        File temporary = new File(XSSEscape.escapePath(filePath + fileName));
        List<ErpEnterImportVO> fileImportList = ExcelUtil.importExcel(temporary, 0, 1, ErpEnterImportVO.class);
        if (CollectionUtil.isEmpty(fileImportList)) {
            return ActionResult.fail("导入数据不能为空");
        }
        // At most 200 rows are accepted; 201 or more are rejected before the service sees them.
        if (fileImportList.size() > 200) {
            return ActionResult.fail("最多导入数据200条");
        }
        Map<String, Object> map = erpEnterService.importPreview(fileImportList);
        return ActionResult.success(map);
    }

    /**
     * True only for a single plain name: "a.xlsx" passes, while blank, "../a.xlsx", "a\b", a NUL
     * byte, "." and ".." fail.
     */
    private static boolean isPlainFileName(String fileName) {
        if (StringUtils.isBlank(fileName) || fileName.indexOf('/') >= 0 || fileName.indexOf('\\') >= 0
                || fileName.indexOf('\0') >= 0) {
            return false;
        }
        // File.getName keeps only the last path component, so any difference from the input means
        // it held more than a bare name.
        String name = new File(fileName).getName();
        return name.equals(fileName) && !".".equals(name) && !"..".equals(name);
    }

    /**
     * 导入数据
     *
     * @param data 导入数据
     */

    @ApiOperation("导入数据")
    @PostMapping("/ImportData")
    public ActionResult<ErpEnterImportReturnVO> ImportData(@RequestBody ErpEnterImportVO data) throws DataException {
        // The posted list is rebuilt as typed import rows through a JSON round trip.
        List<ErpEnterImportVO> dataList = JsonUtil.getJsonToList(data.getList(), ErpEnterImportVO.class);
        ErpEnterImportReturnVO result = erpEnterService.importData(dataList);
        return ActionResult.success(result);
    }

    @ApiOperation("上传文件")
    @PostMapping("/Uploader")
    public ActionResult<Object> Uploader() {
        // Only the first uploaded file is handled.
        List<MultipartFile> list = UpUtil.getFileAll();
        MultipartFile file = list.get(0);
        // The extension check is case-sensitive, so ".XLSX" is rejected.
        if (file.getOriginalFilename().endsWith(".xlsx") || file.getOriginalFilename().endsWith(".xls")) {
            String filePath = XSSEscape.escape(configValueUtil.getTemporaryFilePath());
            // A random uuid name replaces the client's name; ImportPreview later receives this
            // name.
            String fileName = XSSEscape.escape(RandomUtil.uuId() + "." + UpUtil.getFileType(file));
            // The file is written locally first, then copied to the configured storage under
            // "temporary".
            FileUtil.upFile(file, filePath, fileName);
            try {
                UploadUtil.uploadFile(configValueUtil.getFileType(), filePath + fileName, "temporary", fileName);
            } catch (IOException e) {
                // An upload failure is only logged; the generated name is still returned as
                // success.
                log.error("上传文件失败：" + e.getMessage());
            }
            DownloadVO vo = DownloadVO.builder().build();
            vo.setName(fileName);
            return ActionResult.success(vo);
        } else {
            return ActionResult.fail("选择文件不符合导入");
        }
    }

    /**
     * 模板下载
     *
     */

    @ApiOperation("模板下载")
    @GetMapping("/templateDownload")
    public ActionResult<DownloadVO> TemplateDownload() {
        // The current user's id goes into the download token.
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = DownloadVO.builder().build();
        try {
            // The same name is the returned file name and the middle part of the token.
            vo.setName("物料入库.xlsx");
            // The encrypted token is user id, template name and "Temporary" joined by '#'. If
            // building it throws, the download is answered as failed.
            vo.setUrl(UploaderUtil.uploaderFile("/api/file/DownloadModel?encryption=",
                    userInfo.getId() + "#" + "物料入库.xlsx" + "#" + "Temporary"));
        } catch (Exception e) {
            log.error("信息导出Excel错误:" + e.getMessage());
            return ActionResult.fail("下载失败");
        }
        return ActionResult.success(vo);
    }

}
