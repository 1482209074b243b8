/*
 * Serves REST endpoints for re-inspecting received goods: one records a re-inspection through the
 * check-operate service, and one reads a single receiving operation together with the receiving
 * request it belongs to. The read path starts from an operation id, loads that operation, then
 * loads the request it points to. Fields from both are merged into one view object, and the
 * operation's own values override the ones copied from the request.
 */
package com.zenrelix.erp.controller;

import cn.hutool.core.util.ObjectUtil;
import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.erp.entity.ErpEnterEntity;
import com.zenrelix.erp.entity.ErpEnterOperateEntity;
import com.zenrelix.erp.entity.ErpMaterialTypeEntity;
import com.zenrelix.erp.mapper.ErpEnterCheckOperateMapper;
import com.zenrelix.erp.mapper.ErpEnterOperateMapper;
import com.zenrelix.erp.model.enter.ErpEnterInfoVO;
import com.zenrelix.erp.model.enterOperate.ErpEnterOperateCrForm;
import com.zenrelix.erp.service.ErpEnterCheckOperateService;
import com.zenrelix.erp.service.ErpEnterOperateService;
import com.zenrelix.erp.service.ErpEnterService;
import com.zenrelix.erp.service.ErpEntrepotService;
import com.zenrelix.erp.service.ErpMaterialTypeService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 收货复检
 */
@RestController
@Api(tags = "erp_enter_check_operate", value = "erp")
@RequestMapping("/api/erp/ErpEnterCheckOperate")
public class ErpEnterCheckOperateController {

    private static final Logger log = LoggerFactory.getLogger(ErpEnterCheckOperateController.class);
    @Autowired
    private ErpEnterCheckOperateService erpEnterCheckOperateService;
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
    private ErpEnterCheckOperateMapper erpEnterCheckOperateMapper;

    /**
     * 添加
     */
    @PostMapping
    @DSTransactional
    public ActionResult create(@RequestBody @Valid ErpEnterOperateCrForm erpEnterOperateCrForm) throws DataException {

        // @DSTransactional wraps the service call in a dynamic-datasource transaction, so the
        // writes it makes roll back together if it throws.
        erpEnterCheckOperateService.create(erpEnterOperateCrForm);
        return ActionResult.success("创建成功");
    }

    /**
     * 信息
     *
     */
    @GetMapping("/{id}")
    public ActionResult<ErpEnterInfoVO> info(@PathVariable("id") String id) throws DataException {
        // The id is a receiving-operation id, not a request id; an unknown id ends in a failure
        // result.
        ErpEnterOperateEntity erpEnterOperateEntity = erpEnterOperateService.getById(id);
        if (erpEnterOperateEntity == null) {
            return ActionResult.fail("数据不存在");
        }
        // The parent receiving request is found through the operation's enterId.
        ErpEnterEntity entity = erpEnterService.getInfo(erpEnterOperateEntity.getEnterId());
        ErpEnterInfoVO vo = JsonUtil.getJsonToBean(entity, ErpEnterInfoVO.class);
        // The stored property code is replaced by its display name from the "materialProperties"
        // dictionary.
        vo.setProperties(baseDataUtil.getDictName(vo.getProperties(), "materialProperties"));
        // The pricing scheme comes from the operation and replaces the value copied from the
        // request.
        vo.setPricingScheme(erpEnterOperateEntity.getPricingScheme());
        ErpMaterialTypeEntity typeInfo = erpMaterialTypeService.getInfo(vo.getMaterialType());
        // The material type id becomes the type's full name when the type is found; otherwise the
        // raw value is kept.
        vo.setMaterialType(ObjectUtil.isNotEmpty(typeInfo) ? typeInfo.getFullName() : vo.getMaterialType());
        vo.setErpEntrepotList(erpEntrepotService.getListFull());
        vo.setNumber(erpEnterOperateEntity.getNumber());
        // Quantity still open for re-inspection is the operation quantity minus checked and
        // returned amounts, e.g. 100 - 90 - 4 = 6.
        vo.setReceiveNumber(erpEnterOperateEntity.getNumber()-erpEnterOperateEntity.getCheckNumber()-erpEnterOperateEntity.getRetreatNumber());
        // Apply code and batch are also taken from the operation rather than the request.
        vo.setApplyCode(erpEnterOperateEntity.getApplyCode());
        vo.setBatch(erpEnterOperateEntity.getBatch());
        return ActionResult.success(vo);
    }

}
