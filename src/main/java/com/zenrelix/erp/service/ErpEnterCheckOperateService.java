/*
 * Declares return-operation records, whose create takes the same ErpEnterOperateCrForm as
 * ErpEnterOperateService, and whose getList filters by the ErpEnterPagination used for purchase
 * enters.
 */
package com.zenrelix.erp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.erp.entity.ErpEnterCheckOperateEntity;
import com.zenrelix.erp.model.enter.ErpEnterPagination;
import com.zenrelix.erp.model.enterOperate.ErpEnterOperateCrForm;

import java.util.List;

public interface ErpEnterCheckOperateService extends IService<ErpEnterCheckOperateEntity> {
    /**
     * 新建退货操作信息
     * @param operateCrForm 表单实体
     */
    void create(ErpEnterOperateCrForm operateCrForm);

    /**
     * 查找退货操作单
     * @param pagination 参数
     * @return 退货操作信息列表
     */
    List<ErpEnterCheckOperateEntity> getList(ErpEnterPagination pagination);
}
