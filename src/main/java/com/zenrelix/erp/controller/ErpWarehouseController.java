/*
 * Serves REST endpoints for stock records: a paged list, a batch detail list, create, two read
 * views, update, delete and a stock transfer. Reads load entities through the warehouse service,
 * convert them to view objects by JSON copy, then resolve warehouse codes to warehouse names and
 * material codes to material names through the entrepot and material services. Writes go through
 * the warehouse service, except update, which reads and writes through the mapper directly.
 * Create, delete and transfer run under the dynamic-datasource transaction annotation; update uses
 * Spring's transaction annotation.
 */
package com.zenrelix.erp.controller;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.erp.entity.ErpEntrepotEntity;
import com.zenrelix.erp.entity.ErpMaterialEntity;
import com.zenrelix.erp.entity.ErpWarehouseEntity;
import com.zenrelix.erp.mapper.ErpWarehouseMapper;
import com.zenrelix.erp.model.erpWarehouse.ErpWarehouseCrForm;
import com.zenrelix.erp.model.erpWarehouse.ErpWarehouseDetailListVO;
import com.zenrelix.erp.model.erpWarehouse.ErpWarehouseInfoVO;
import com.zenrelix.erp.model.erpWarehouse.ErpWarehouseListVO;
import com.zenrelix.erp.model.erpWarehouse.ErpWarehousePagination;
import com.zenrelix.erp.model.erpWarehouse.ErpWarehouseUpForm;
import com.zenrelix.erp.model.erpoutbound.ErpOutboundCrForm;
import com.zenrelix.erp.service.ErpEntrepotService;
import com.zenrelix.erp.service.ErpMaterialService;
import com.zenrelix.erp.service.ErpWarehouseService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.util.List;

import javax.validation.Valid;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@Api(tags = "库存总表", value = "erp")
@RequestMapping("/api/erp/ErpWarehouse")
public class ErpWarehouseController {

    @Autowired
    private UserProvider userProvider;

    @Autowired
    private ErpWarehouseService erpWarehouseService;
    @Autowired
    private BaseDataUtil baseDataUtil;

    @Autowired
    private ErpMaterialService erpMaterialService;

    @Autowired
    private ErpEntrepotService erpEntrepotService;

    @Autowired
    private ErpWarehouseMapper erpWarehouseMapper;


    /**
     * @功能 列表
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody ErpWarehousePagination erpWarehousePagination) throws IOException {
        // The service applies the filters and paging carried in the request object.
        List<ErpWarehouseEntity> list = erpWarehouseService.getList(erpWarehousePagination);
        // Entities are copied into list view objects by JSON conversion, so fields are matched by
        // name.
        List<ErpWarehouseListVO> listVO = JsonUtil.getJsonToList(list, ErpWarehouseListVO.class);
        for (ErpWarehouseListVO erpWarehouseVO : listVO) {
            // Codes are resolved one row at a time, so a page of n rows costs up to 2n extra
            // lookups.
            if(!StrUtil.isBlank(erpWarehouseVO.getWarehouseId())){
                ErpEntrepotEntity info = erpEntrepotService.getCode(erpWarehouseVO.getWarehouseId());
                if(ObjectUtil.isNotEmpty(info)){
                    // The display name replaces the code in the same field, so clients see the
                    // name under warehouseId; if no warehouse matches, the raw code is kept.
                    erpWarehouseVO.setWarehouseId(info.getEntrepotName());
                }
            }

            if(!StrUtil.isBlank(erpWarehouseVO.getMaterialCode())){
                ErpMaterialEntity codeInfo = erpMaterialService.getCodeInfo(erpWarehouseVO.getMaterialCode());
                if(ObjectUtil.isNotEmpty(codeInfo)){
                    // For a matched material, materialCode is overwritten with the full name and
                    // materialId is filled from the material row; unmatched codes stay as they
                    // are.
                    erpWarehouseVO.setMaterialCode(codeInfo.getFullName());
                    erpWarehouseVO.setMaterialId(codeInfo.getId());
                }
            }

        }
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        // The pagination block is copied from the request object after the query has run, so it
        // reflects that object's state at this point.
        PaginationVO page = JsonUtil.getJsonToBean(erpWarehousePagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * @功能 批量列表
     */
    @PostMapping("/getListAllInfo")
    public ActionResult list(@RequestBody ErpWarehouseDetailListVO erpWarehousePagination) throws IOException {
        // The raw list from the service is returned unchanged, with no name resolution here.
        List listAllInfo = erpWarehouseService.getListAllInfo(erpWarehousePagination);
        PageListVO vo = new PageListVO();
        vo.setList(listAllInfo);
        PaginationVO page = JsonUtil.getJsonToBean(erpWarehousePagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * @功能 新建
     */
    @PostMapping
    @DSTransactional
    public ActionResult create(@RequestBody @Valid ErpWarehouseCrForm erpWarehouseCrForm) throws DataException {
        // A fresh UUID becomes the primary key, so any id in the form is overwritten on the next
        // lines.
        String mainId = RandomUtil.uuId();
        userProvider.get();
        ErpWarehouseEntity entity= JsonUtil.getJsonToBean(erpWarehouseCrForm, ErpWarehouseEntity.class);
        entity.setId(mainId);
        // New records start at version 1.
        entity.setVersion(1);
        erpWarehouseService.save(entity);
        return ActionResult.success("创建成功");
    }

    /**
     * @功能 信息
     */
    @GetMapping("/{id}")
    public ActionResult<ErpWarehouseInfoVO> info(@PathVariable("id") String id) {
        ErpWarehouseEntity entity = erpWarehouseService.getInfo(id);
        ErpWarehouseInfoVO vo= JsonUtil.getJsonToBean(entity, ErpWarehouseInfoVO.class);
        // Unlike the list endpoint, warehouseId keeps the code and the name goes into the separate
        // warehouseName field.
        if(!StrUtil.isBlank(vo.getWarehouseId())){
            ErpEntrepotEntity info = erpEntrepotService.getCode(vo.getWarehouseId());
            if(ObjectUtil.isNotEmpty(info)){
                vo.setWarehouseName(info.getEntrepotName());
            }
        }
        return ActionResult.success(vo);
    }

    /**
     * Detail view: like info, but it overwrites warehouseId and materialCode with display names in
     * place, matching the list endpoint's format.
     */
    @GetMapping("/detail/{id}")
    public ActionResult<ErpWarehouseInfoVO> detailInfo(@PathVariable("id") String id) {
        ErpWarehouseEntity entity = erpWarehouseService.getInfo(id);
        ErpWarehouseInfoVO vo= JsonUtil.getJsonToBean(entity, ErpWarehouseInfoVO.class);
        if(!StrUtil.isBlank(vo.getWarehouseId())){
            ErpEntrepotEntity info = erpEntrepotService.getCode(vo.getWarehouseId());
            if(ObjectUtil.isNotEmpty(info)){
               vo.setWarehouseId(info.getEntrepotName());
            }
        }

        if(!StrUtil.isBlank(vo.getMaterialCode())){
            ErpMaterialEntity codeInfo = erpMaterialService.getCodeInfo(vo.getMaterialCode());
            if(ObjectUtil.isNotEmpty(codeInfo)){
               vo.setMaterialCode(codeInfo.getFullName());
            }
        }
        return ActionResult.success(vo);
    }


    /**
     * @功能 修改
     */
    @PutMapping("/{id}")
    @Transactional
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid ErpWarehouseUpForm erpWarehouseUpForm) throws DataException {
        userProvider.get();
        // The existing row is loaded so that only the fields copied below change and every other
        // column keeps its stored value.
        ErpWarehouseEntity entity = erpWarehouseMapper.selectById(id);
        if(entity!=null){
            ErpWarehouseEntity subentity=
                    JsonUtil.getJsonToBean(erpWarehouseUpForm,ErpWarehouseEntity.class);
            // Only amount and price are taken from the form; all other form fields are ignored.
            entity.setAmount(subentity.getAmount());
            entity.setPrice(subentity.getPrice());
            // The path id is kept as the key, so an id inside the form cannot redirect the update.
            entity.setId(id);
            erpWarehouseMapper.updateById(entity);
            return ActionResult.success("更新成功");
        }
        // A missing row yields a failure result rather than an insert.
        return ActionResult.fail("更新失败，数据不存在");
    }

    /**
     * @功能 单个删除
     */
    @DeleteMapping("/{id}")
    @DSTransactional
    public ActionResult delete(@PathVariable("id") String id) {
        ErpWarehouseEntity entity = erpWarehouseService.getInfo(id);
        // Deleting an id that does not exist is a no-op and still reports success.
        if (entity != null) {
            erpWarehouseService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }

    /**
     * @功能 库存调拨
     */
    @PutMapping("/allocation/{id}")
    @DSTransactional
    public ActionResult allocation(@PathVariable("id") String id, @RequestBody @Valid ErpOutboundCrForm erpOutboundCrForm) throws DataException {
        // The transfer logic and its checks live in the service; the boolean only selects the
        // message text, and both branches return through ActionResult.success.
        Boolean flag = erpWarehouseService.warehouseAllocation(id, erpOutboundCrForm);
        if (flag) {
            return ActionResult.success("操作成功！");
        }
        return ActionResult.success("fail");
    }


}
