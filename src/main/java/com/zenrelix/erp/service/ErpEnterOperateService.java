/*
 * Service for stock enter operations, built on MyBatis-Plus IService for generic CRUD. create
 * takes the form shared with the return-operation service and may raise DataException. Operations
 * can be read as ErpEnterOperateInfoVO rows keyed by a purchase enter id or a return id, or as
 * entities filtered by ErpEnterPagination. getListBySql takes those same filters, and
 * getTypeListBySql also takes a type string.
 */
package com.zenrelix.erp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.erp.entity.ErpEnterOperateEntity;
import com.zenrelix.erp.model.enter.ErpEnterPagination;
import com.zenrelix.erp.model.enterOperate.ErpEnterOperateCrForm;
import com.zenrelix.erp.model.enterOperate.ErpEnterOperateInfoVO;

import java.util.List;

public interface ErpEnterOperateService extends IService<ErpEnterOperateEntity> {

    /**
     * 新增入库操作
     * @param operateCrForm 单据参数
     * @throws DataException
     */
    void create(ErpEnterOperateCrForm operateCrForm) throws DataException;

    /**
     * 根据采购入库单id获取出入库操作信息
     * @param enterId 采购入库单Id
     * @return 出入库信息列表
     */
    List<ErpEnterOperateInfoVO> getListByEnterId(String enterId);

    /**
     * 根据条件获取入库列表
     * @param pagination 条件
     * @return
     */
    List<ErpEnterOperateEntity> getList(ErpEnterPagination pagination);

    /**
     * 根据退货采购单id获取出入库操作信息
     * @param enterCheckId 退货采购单Id
     * @return
     */
    List<ErpEnterOperateInfoVO> getListByEnterCheckId(String enterCheckId);

    /**
     * 根据条件查找入库单
     */
    List<ErpEnterOperateEntity> getListBySql(ErpEnterPagination pagination);

    /**
     * 根据条件查找出库单
     */
    List<ErpEnterOperateEntity> getTypeListBySql(ErpEnterPagination pagination, String type);


}
