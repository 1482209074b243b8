/*
 * Reads and deletes consumption detail rows, each tied to an apply header by applyId, and pages
 * them using filters from both the detail and the header. getDetailList puts detail-level
 * conditions straight onto its own wrapper and gathers header conditions in a second wrapper. When
 * any header condition is set, the matching headers become an applyId restriction on the details.
 * For purchase-apply searches it also reads purchase apply lines, to leave out details already
 * linked from a draft line.
 */
package com.zenrelix.erp.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.contract.entity.RkPurchaseApplyListEntity;
import com.zenrelix.contract.service.RkPurchaseApplyListService;
import com.zenrelix.erp.entity.ErpConsumingApplyEntity;
import com.zenrelix.erp.entity.ErpConsumingDetailEntity;
import com.zenrelix.erp.mapper.ErpConsumingDetailMapper;
import com.zenrelix.erp.model.erpConsumingApply.ErpConsumingApplyPagination;
import com.zenrelix.erp.service.ErpConsumingApplyService;
import com.zenrelix.erp.service.ErpConsumingDetailService;
import com.zenrelix.workflow.engine.enums.FlowTaskStatusEnum;
import com.github.pagehelper.util.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * erp消耗申请单子表
 *
 */
@Service
public class ErpConsumingDetailServiceImpl extends ServiceImpl<ErpConsumingDetailMapper, ErpConsumingDetailEntity> implements ErpConsumingDetailService {
    @Autowired
    private ErpConsumingApplyService erpConsumingApplyService;
    @Autowired
    private RkPurchaseApplyListService rkPurchaseApplyListService;

    /**
     * 根据申请单ID获取明细集合
     */
    @Override
    public List<ErpConsumingDetailEntity> getListByApplyId(String applyId) {
        QueryWrapper<ErpConsumingDetailEntity> queryWrapperErpConsumingDetail = new QueryWrapper<>();
        queryWrapperErpConsumingDetail.lambda().eq(ErpConsumingDetailEntity::getApplyId,applyId);
        return this.list(queryWrapperErpConsumingDetail);
    }

    @Override
    public List<ErpConsumingDetailEntity> deleteListByApplyId(String applyId) {
        // Removes every detail of the header, then runs the same wrapper again. The returned list
        // therefore holds whatever still matches that applyId after the removal.
        QueryWrapper<ErpConsumingDetailEntity> queryWrapperErpConsumingDetail = new QueryWrapper<>();
        queryWrapperErpConsumingDetail.lambda().eq(ErpConsumingDetailEntity::getApplyId,applyId);
        this.remove(queryWrapperErpConsumingDetail);
        return this.list(queryWrapperErpConsumingDetail);
    }

    @Override
    public List<ErpConsumingDetailEntity> getListByMaterialCode(String materialCode) {
        // Exact match on material code; the apply service uses it to find the headers that contain
        // a material.
        QueryWrapper<ErpConsumingDetailEntity> queryWrapperErpConsumingDetail = new QueryWrapper<>();
        queryWrapperErpConsumingDetail.lambda().eq(ErpConsumingDetailEntity::getMaterialCode,materialCode);
        return this.list(queryWrapperErpConsumingDetail);
    }

    @Override
    public List<ErpConsumingDetailEntity> getDetailList(ErpConsumingApplyPagination erpConsumingApplyPagination) {
        QueryWrapper<ErpConsumingDetailEntity> queryWrapperErpConsumingDetail = new QueryWrapper<>();
        QueryWrapper<ErpConsumingApplyEntity> queryWrapper = new QueryWrapper<>();
        // Counts the header-level conditions; the header table is queried only when this count is
        // positive.
        int applyNum = 0;
        //主表关联
        if (ObjectUtil.isNotEmpty(erpConsumingApplyPagination)) {
            //物料编号
            if (StrUtil.isNotEmpty(erpConsumingApplyPagination.getMaterialCode())) {
                // Material code is a detail column, so it filters the details directly and does
                // not add to applyNum.
                queryWrapperErpConsumingDetail.lambda().eq(ErpConsumingDetailEntity::getMaterialCode,erpConsumingApplyPagination.getMaterialCode());
            }
            //合同编号
            if (StringUtil.isNotEmpty(erpConsumingApplyPagination.getContractId())) {
                applyNum++;
                queryWrapper.lambda().like(ErpConsumingApplyEntity::getContractId, erpConsumingApplyPagination.getContractId());
            }
            //申请人
            if (StringUtil.isNotEmpty(erpConsumingApplyPagination.getApplyPerson())) {
                applyNum++;
                queryWrapper.lambda().eq(ErpConsumingApplyEntity::getApplyPerson, erpConsumingApplyPagination.getApplyPerson());
            }
            //申请日期
            if (ObjectUtil.isNotEmpty(erpConsumingApplyPagination.getApplyDate())) {
                applyNum++;
                List<String> ApplyDateList = erpConsumingApplyPagination.getApplyDate();
                Long fir = Long.valueOf(ApplyDateList.get(0));
                Long sec = Long.valueOf(ApplyDateList.get(1));
                queryWrapper.lambda().ge(ErpConsumingApplyEntity::getApplyDate, new Date(fir));
                queryWrapper.lambda().le(ErpConsumingApplyEntity::getApplyDate, DateUtil.stringToDate(DateUtil.daFormatYmd(sec) + " 23:59:59"));
            }
            //未出库
            if (StrUtil.isNotEmpty(erpConsumingApplyPagination.getNotOut())) {
                // Keeps the details whose notOut is greater than the given value, compared on the
                // detail table.
                queryWrapperErpConsumingDetail.lambda().gt(ErpConsumingDetailEntity::getNotOut, erpConsumingApplyPagination.getNotOut());
            }
            //单据类型 排除申购申请
            if (StrUtil.isNotEmpty(erpConsumingApplyPagination.getSearchType()) && StrUtil.equals(erpConsumingApplyPagination.getSearchType(), "purchaseApply")) {
                // A purchaseApply search keeps only details with notOut above zero. It also drops
                // details already linked from a purchase apply line whose main flow status equals
                // the Draft code.
                queryWrapperErpConsumingDetail.lambda().gt(ErpConsumingDetailEntity::getNotOut, 0);
                QueryWrapper<RkPurchaseApplyListEntity> purchaseQ = new QueryWrapper<>();
                purchaseQ.lambda().eq(RkPurchaseApplyListEntity::getMainFlowStatus, FlowTaskStatusEnum.Draft.getCode());
                // Lines without a link are excluded, so the NOT IN list never contains null, which
                // in SQL would make NOT IN match no rows.
                purchaseQ.lambda().isNotNull(RkPurchaseApplyListEntity::getConsumingDetailId);
                List<RkPurchaseApplyListEntity> purchaseL = rkPurchaseApplyListService.list(purchaseQ);
                // With no such lines, the NOT IN condition is left out entirely.
                if (CollectionUtil.isNotEmpty(purchaseL)) {
                    List<String> purchaseIds = purchaseL.stream().map(RkPurchaseApplyListEntity::getConsumingDetailId).collect(Collectors.toList());
                    queryWrapperErpConsumingDetail.lambda().notIn(ErpConsumingDetailEntity::getId, purchaseIds);
                }
            }
            //项目编号
            if (StrUtil.isNotEmpty(erpConsumingApplyPagination.getProjectId())) {
                applyNum++;
                queryWrapper.lambda().eq(ErpConsumingApplyEntity::getProjectId, erpConsumingApplyPagination.getProjectId());
            }
            //审核状态
            if (StrUtil.isNotEmpty(erpConsumingApplyPagination.getEnabledMark())) {
                applyNum++;
                queryWrapper.lambda().eq(ErpConsumingApplyEntity::getEnabledMark, erpConsumingApplyPagination.getEnabledMark());
            }
            //主表条件存在时
            if (applyNum > 0){
                // Header conditions turn into an applyId IN list built from the matching headers'
                // IDs.
                List<ErpConsumingApplyEntity> list = erpConsumingApplyService.list(queryWrapper);
                if (CollectionUtil.isNotEmpty(list)){
                    List<String> ids = list.stream().map(ErpConsumingApplyEntity::getId).collect(Collectors.toList());
                    queryWrapperErpConsumingDetail.lambda().in(ErpConsumingDetailEntity::getApplyId,ids);
                }else{
                    // When no header matches, the details are pinned to ID "0", so the page is
                    // empty unless some detail carries that ID.
                    queryWrapperErpConsumingDetail.lambda().eq(ErpConsumingDetailEntity::getId,"0");
                }
            }
        }
        //分页
        Page<ErpConsumingDetailEntity> page = new Page<>(erpConsumingApplyPagination.getCurrentPage(), erpConsumingApplyPagination.getPageSize());
        IPage<ErpConsumingDetailEntity> userIPage = this.page(page, queryWrapperErpConsumingDetail);
        return erpConsumingApplyPagination.setData(userIPage.getRecords(),userIPage.getTotal());
    }
}
