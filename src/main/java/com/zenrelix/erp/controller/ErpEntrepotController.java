/*
 * Serves REST endpoints for warehouse records: a paged list, create, plain and detailed lookup,
 * update, delete, a per-company list, a template link and an Excel export. Create and update check
 * the code first and then the name for uniqueness before saving. Delete first queries storage
 * records through the mapper. List, detail and export turn the stored type code into its name from
 * the "entrepot" dictionary. Export fetches rows, turns them into string-keyed maps and hands them
 * to creatModelExcel, which writes, uploads and links the file; a null URL in its result marks a
 * failed export.
 */
package com.zenrelix.erp.controller;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;
import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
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
import com.zenrelix.erp.entity.ErpEntrepotEntity;
import com.zenrelix.erp.entity.ErpStorageRecordsEntity;
import com.zenrelix.erp.mapper.ErpStorageRecordsMapper;
import com.zenrelix.erp.model.entrepot.ErpEntrepotCrForm;
import com.zenrelix.erp.model.entrepot.ErpEntrepotInfoVO;
import com.zenrelix.erp.model.entrepot.ErpEntrepotListVO;
import com.zenrelix.erp.model.entrepot.ErpEntrepotPagination;
import com.zenrelix.erp.model.entrepot.ErpEntrepotPaginationExportModel;
import com.zenrelix.erp.model.entrepot.ErpEntrepotUpForm;
import com.zenrelix.erp.service.ErpEntrepotService;
import com.zenrelix.system.permission.util.BaseDataUtil;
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
 * 仓库管理
 */
@RestController
@Api(tags = "erp_entrepot", value = "erp")
@RequestMapping("/api/erp/ErpEntrepot")
public class ErpEntrepotController {

    private static final Logger log = LoggerFactory.getLogger(ErpEntrepotController.class);

    @Autowired
    private ConfigValueUtil configValueUtil;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private ErpEntrepotService erpEntrepotService;
    @Autowired
    private BaseDataUtil baseDataUtil;
    /**
     * Used only by delete, to find storage records that still point at a warehouse.
     */
    @Autowired
    private ErpStorageRecordsMapper erpStorageRecordsMapper;


    /**
     * 列表
     *
     * @param erpEntrepotPagination 模型
     * @return
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody ErpEntrepotPagination erpEntrepotPagination) throws IOException {
        List<ErpEntrepotEntity> list = erpEntrepotService.getList(erpEntrepotPagination);
        //处理id字段转名称，若无需转或者为空可删除
        List<ErpEntrepotListVO> listVO = JsonUtil.getJsonToList(list, ErpEntrepotListVO.class);
        for (ErpEntrepotListVO erpEntrepotVO : listVO) {
            // Replaces the stored type code with its display name from the "entrepot" dictionary,
            // so clients receive a name rather than a code.
            erpEntrepotVO.setEntrepotType(baseDataUtil.getDictName(erpEntrepotVO.getEntrepotType(), "entrepot"));
        }

        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        // The response pagination is copied from the same request object that was handed to
        // getList.
        PaginationVO page = JsonUtil.getJsonToBean(erpEntrepotPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }


    /**
     * 添加
     *
     * @param erpEntrepotCrForm 实体对象
     * @return
     */
    @PostMapping
    @DSTransactional
    public ActionResult create(@RequestBody @Valid ErpEntrepotCrForm erpEntrepotCrForm) throws DataException {
        // The id is generated up front but only assigned after both uniqueness checks pass; a
        // failed check returns before anything is saved.
        String mainId = RandomUtil.uuId();
        UserInfo userInfo = userProvider.get();

        ErpEntrepotEntity entity = JsonUtil.getJsonToBean(erpEntrepotCrForm, ErpEntrepotEntity.class);
        // Code is checked before name, so a form that clashes on both reports only the code
        // conflict.
        if (!erpEntrepotService.checkCodeUnique(entity)) {
            return ActionResult.fail("编码冲突，新增失败");
        }
        if (!erpEntrepotService.checkNameUnique(entity)) {
            return ActionResult.fail("名称冲突，新增失败");
        }
        entity.setId(mainId);
        erpEntrepotService.save(entity);
        return ActionResult.success("创建成功");
    }

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<ErpEntrepotInfoVO> info(@PathVariable("id") String id) {
        ErpEntrepotEntity entity = erpEntrepotService.getInfo(id);
        ErpEntrepotInfoVO vo = JsonUtil.getJsonToBean(entity, ErpEntrepotInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * Unlike info, this returns a failure when the id matches nothing, and it translates the type
     * code to its dictionary name.
     */
    @GetMapping("/detail/{id}")
    public ActionResult<ErpEntrepotInfoVO> detailInfo(@PathVariable("id") String id) {
        ErpEntrepotEntity entity = erpEntrepotService.getInfo(id);
        if (entity == null) {
            return ActionResult.fail("数据不存在");
        }
        ErpEntrepotInfoVO vo = JsonUtil.getJsonToBean(entity, ErpEntrepotInfoVO.class);


        vo.setEntrepotType(baseDataUtil.getDictName(vo.getEntrepotType(), "entrepot"));
        return ActionResult.success(vo);
    }


    /**
     * 修改
     *
     * @param id                主键值
     * @param erpEntrepotUpForm 实体对象
     * @return
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid ErpEntrepotUpForm erpEntrepotUpForm) throws DataException {
        UserInfo userInfo = userProvider.get();
        ErpEntrepotEntity entity = erpEntrepotService.getInfo(id);
        if (entity != null) {

            ErpEntrepotEntity subentity = JsonUtil.getJsonToBean(erpEntrepotUpForm, ErpEntrepotEntity.class);
            // The path id is set on the converted form before the checks, so the uniqueness checks
            // receive the record's own id together with the new values.
            subentity.setId(id);
            if (!erpEntrepotService.checkCodeUnique(subentity)) {
                return ActionResult.fail("编码冲突，新增失败");
            }
            if (!erpEntrepotService.checkNameUnique(subentity)) {
                return ActionResult.fail("名称冲突，新增失败");
            }

            // Reached only when the id exists and both checks pass; otherwise a failure result is
            // returned and nothing is written.
            erpEntrepotService.update(id, subentity);
            return ActionResult.success("更新成功");
        }
        return ActionResult.fail("更新失败，数据不存在");
    }

    /**
     * 删除
     *
     * @param id 主键值
     * @return
     */
    @DeleteMapping("/{id}")
    @DSTransactional
    public ActionResult delete(@PathVariable("id") String id) {
        ErpEntrepotEntity entity = erpEntrepotService.getInfo(id);
        if (entity != null) {
            QueryWrapper<ErpStorageRecordsEntity> queryWrapper = new QueryWrapper<>();
            // Storage records refer to the warehouse by its code, not its id, so the match is on
            // entity.getCode().
            queryWrapper.lambda().eq(ErpStorageRecordsEntity::getWarehouseId, entity.getCode());
            List<ErpStorageRecordsEntity> erpStorageRecordsEntities = erpStorageRecordsMapper.selectList(queryWrapper);
            // Any matching storage record blocks the delete.
            if (CollectionUtil.isNotEmpty(erpStorageRecordsEntities)) {
                return ActionResult.fail("仓库下有物料，不能删除");
            }

            erpEntrepotService.delete(entity);
        }
        // Success is returned both after a delete and when no warehouse matches the id.
        return ActionResult.success("删除成功");
    }

    @GetMapping("/getAllWarehouseByCompany/{companyId}")
    @DSTransactional
    public ActionResult getAllWarehouseByCompany(@PathVariable("companyId") String companyId) {
        // Entities are returned as stored, with no dictionary translation of the type.
        List<ErpEntrepotEntity> allWarehouseByCompany = erpEntrepotService.getAllWarehouseByCompany(companyId);
        return ActionResult.success(allWarehouseByCompany);
    }


    /**
     * 信息下载
     *
     * @return
     */
    @ApiOperation("模板下载")
    @GetMapping("/templateDownload")
    public ActionResult<DownloadVO> TemplateDownload() {
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = DownloadVO.builder().build();
        try {
            //标题
            vo.setName("职员信息.xlsx");
            // The encrypted parameter joins the user id, the file name and "Temporary" with '#'.
            vo.setUrl(UploaderUtil.uploaderFile("/api/Common/DownloadModel?encryption=", userInfo.getId() + "#" + "职员信息.xlsx" + "#Temporary"));
        } catch (Exception e) {
            // Failures are logged, and the download is answered as failed.
            log.error("信息导出Excel错误:{}", e.getMessage());
            return ActionResult.fail("下载失败");
        }
        return ActionResult.success(vo);
    }

    /**
     * 信息导出Excel
     *
     * @return
     */
    @ApiOperation("导出Excel")
    @GetMapping("/Actions/Export")
    public ActionResult Export(ErpEntrepotPaginationExportModel erpEntrepotPaginationExportModel) throws IOException {
        //导出字段
        if (StringUtil.isEmpty(erpEntrepotPaginationExportModel.getSelectKey())) {
            // An empty selection stops the export before any query runs.
            return ActionResult.fail("请选择导出字段");
        }

        ErpEntrepotPagination erpEntrepotPagination = JsonUtil.getJsonToBean(erpEntrepotPaginationExportModel, ErpEntrepotPagination.class);
        // The export model is copied into a pagination object, and its data type is passed
        // separately to choose which rows are fetched.
        List<ErpEntrepotEntity> list = erpEntrepotService.getTypeList(erpEntrepotPagination, erpEntrepotPaginationExportModel.getDataType());

        for (ErpEntrepotEntity entity : list) {
            entity.setEntrepotType(baseDataUtil.getDictName(entity.getEntrepotType(), "entrepot"));
        }
        //处理id字段转名称，若无需转或者为空可删除
        List<ErpEntrepotListVO> listVO = JsonUtil.getJsonToList(list, ErpEntrepotListVO.class);
        for (ErpEntrepotListVO erpEntrepotListVO : listVO) {
            // A delete mark of "0" is shown as 正常 (normal); any other value is shown as 停用
            // (disabled).
            if (erpEntrepotListVO.getDeleteMark().equals("0")) {
                erpEntrepotListVO.setDeleteMark("正常");
            } else {
                erpEntrepotListVO.setDeleteMark("停用");
            }
        }
        // Serialising with the date pattern first means date fields reach the sheet as "yyyy-MM-dd
        // HH:mm:ss" strings inside the maps.
        List<Map<String, Object>> mapList = JsonUtil.getJsonToListMap(JsonUtil.getObjectToStringDateFormat(listVO, "yyyy-MM-dd HH:mm:ss"));
        // Comma-separated keys, e.g. "code,location" becomes ["code","location"], which later
        // become the sheet columns in that order.
        String[] keys = !StringUtil.isEmpty(erpEntrepotPaginationExportModel.getSelectKey()) ? erpEntrepotPaginationExportModel.getSelectKey().split(",") : new String[]{};
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = creatModelExcel(configValueUtil.getTemporaryFilePath(), mapList, keys, userInfo);

        // The URL is set only as the last step of a successful write and upload, so null means
        // creatModelExcel caught an exception.
        return vo.getUrl() == null ? ActionResult.fail("导出失败") : ActionResult.success(vo);
    }

    /**
     * Builds column definitions from the chosen keys, fills an XSSF workbook with the row maps,
     * writes it under the temporary path, uploads it and returns its name and link.
     */
    public DownloadVO creatModelExcel(String path, List<Map<String, Object>> list, String[] keys, UserInfo userInfo) {
        DownloadVO vo = DownloadVO.builder().build();
        List<ExcelExportEntity> entitys = new ArrayList<ExcelExportEntity>();
        if (keys.length > 0) {
            for (String key : keys) {
                // Keys that match no case add no column; a repeated key adds its column again.
                switch (key) {
                    case "code":
                        entitys.add(new ExcelExportEntity("仓库编码", "code"));
                        break;
                    case "entrepotName":
                        entitys.add(new ExcelExportEntity("仓库名称", "entrepotName"));
                        break;
                    case "entrepotType":
                        entitys.add(new ExcelExportEntity("仓库分类", "entrepotType"));
                        break;
                    case "location":
                        entitys.add(new ExcelExportEntity("仓库位置", "location"));
                        break;
                    case "deleteMark":
                        entitys.add(new ExcelExportEntity("仓库状态", "deleteMark"));
                        break;
                    case "description":
                        entitys.add(new ExcelExportEntity("描述", "description"));
                        break;
                }
            }
        }


        ExportParams exportParams = new ExportParams(null, "仓库信息");
        exportParams.setType(ExcelType.XSSF);
        try {
            // An empty workbook is the fallback, so when no key matched, a blank file is still
            // written and uploaded.
            Workbook workbook = new XSSFWorkbook();
            try {
                if (entitys.size() > 0) {
                    workbook = ExcelExportUtil.exportExcel(exportParams, entitys, list);
                }
                // The file name joins the title, today's date as yyyyMMdd and a random id, so
                // exports on the same day do not collide.
                String name = "仓库信息" + DateUtil.dateNow("yyyyMMdd") + "_" + RandomUtil.uuId() + ".xlsx";
                String fileName = configValueUtil.getTemporaryFilePath() + name;
                // The target path is passed through XSSEscape.escapePath before the stream is
                // opened.
                FileOutputStream output = new FileOutputStream(XSSEscape.escapePath(fileName));
                try {
                    workbook.write(output);
                    // Upload runs only after the workbook has been written to the local file.
                    UploadUtil.uploadFile(configValueUtil.getFileType(), fileName, "temporary", name);
                    vo.setName(name);
                    vo.setUrl(UploaderUtil.uploaderFile(userInfo.getId() + "#" + name + "#Temporary"));
                } finally {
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
            log.error("信息导出Excel错误:{}", e.getMessage());
            e.printStackTrace();

        }
        return vo;
    }


}
