/*
 * Serves consumption apply headers stored through MyBatis-Plus: filtered listing, single lookups,
 * create, update and delete, enabled-mark changes, and lookups by material code. Both list methods
 * build a QueryWrapper from the filled fields of the pagination object and then add ordering. They
 * then either page the query and hand records and total back through setData, or return the full
 * list. A material-code search goes through the detail service, which in turn calls back into this
 * service, so the two beans depend on each other. Detail rows are tied to a header by their
 * applyId.
 */
package com.zenrelix.erp.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.erp.entity.ErpConsumingApplyEntity;
import com.zenrelix.erp.entity.ErpConsumingDetailEntity;
import com.zenrelix.erp.mapper.ErpConsumingApplyMapper;
import com.zenrelix.erp.model.erpConsumingApply.ErpConsumingApplyPagination;
import com.zenrelix.erp.service.ErpConsumingApplyService;
import com.zenrelix.erp.service.ErpConsumingDetailService;
import com.zenrelix.erp.util.Constants;
import com.zenrelix.system.base.service.DblinkService;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.zenrelix.workflow.engine.model.flowengine.FlowModel;
import com.github.pagehelper.util.StringUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * erp消耗申请单
 *
 */
@Service
public class ErpConsumingApplyServiceImpl extends ServiceImpl<ErpConsumingApplyMapper, ErpConsumingApplyEntity> implements ErpConsumingApplyService {

    @Autowired
    private DblinkService dblinkService;
    /**
     * Supplies the current user; getList uses its organize ID to limit results to one company.
     */
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;
    /**
     * Reads detail rows by applyId and by material code on behalf of this service.
     */
    @Autowired
    private ErpConsumingDetailService erpConsumingDetailService;

    /**
     * Pages the apply headers of the current user's company. Each non-empty filter adds an AND
     * condition: the contract ID is matched as a substring, while the project and applicant must
     * match exactly.
     */
    @Override
    public List<ErpConsumingApplyEntity> getList(ErpConsumingApplyPagination oaConsumingApplyPagination) {
        UserInfo userInfo = userProvider.get();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int oaConsumingApplyNum = 0;
        QueryWrapper<ErpConsumingApplyEntity> oaConsumingApplyQueryWrapper = new QueryWrapper<>();
        int erpConsumingDetailNum = 0;
        QueryWrapper<ErpConsumingDetailEntity> erpConsumingDetailWrapper = new QueryWrapper<>();
        //所属公司
        oaConsumingApplyQueryWrapper.lambda().eq(ErpConsumingApplyEntity::getCompanyId, userInfo.getOrganizeId());
        //合同编号
        if (StringUtil.isNotEmpty(oaConsumingApplyPagination.getContractId())) {
            oaConsumingApplyNum++;
            oaConsumingApplyQueryWrapper.lambda().like(ErpConsumingApplyEntity::getContractId, oaConsumingApplyPagination.getContractId());
        }
        //项目编号
        if (StringUtil.isNotEmpty(oaConsumingApplyPagination.getProjectId())) {
            oaConsumingApplyNum++;
            oaConsumingApplyQueryWrapper.lambda().eq(ErpConsumingApplyEntity::getProjectId, oaConsumingApplyPagination.getProjectId());
        }
        //申请人
        if (StringUtil.isNotEmpty(oaConsumingApplyPagination.getApplyPerson())) {
            oaConsumingApplyNum++;
            oaConsumingApplyQueryWrapper.lambda().eq(ErpConsumingApplyEntity::getApplyPerson, oaConsumingApplyPagination.getApplyPerson());
        }
        //申请日期
        if (ObjectUtil.isNotEmpty(oaConsumingApplyPagination.getApplyDate())) {
            oaConsumingApplyNum++;
            // The date filter expects two epoch-millisecond strings, start then end. A list with
            // fewer than two entries, or a non-numeric entry, throws before any query runs.
            List<String> ApplyDateList = oaConsumingApplyPagination.getApplyDate();
            Long fir = Long.valueOf(ApplyDateList.get(0));
            Long sec = Long.valueOf(ApplyDateList.get(1));
            oaConsumingApplyQueryWrapper.lambda().ge(ErpConsumingApplyEntity::getApplyDate, new Date(fir));
            // The end value is cut to its date by daFormatYmd and given the time 23:59:59, so
            // every apply on the last day is included. The start bound keeps its exact instant.
            oaConsumingApplyQueryWrapper.lambda().le(ErpConsumingApplyEntity::getApplyDate, DateUtil.stringToDate(DateUtil.daFormatYmd(sec) + " 23:59:59"));
        }
        //====================================子表=============================
        //物料编码
        if (StringUtil.isNotEmpty(oaConsumingApplyPagination.getMaterialCode())) {
            oaConsumingApplyNum++;
            // Material code lives on detail rows, so matching headers are found through
            // getListByMaterialCode. They are then reduced to those whose status is not
            // Constants.ALL_OUT.
            List<ErpConsumingApplyEntity> listByMaterialCode = getListByMaterialCode(oaConsumingApplyPagination.getMaterialCode());
            List<ErpConsumingApplyEntity> notAllOut = listByMaterialCode.stream().filter(item -> !item.getStatus().equals(Constants.ALL_OUT)).collect(Collectors.toList());
            if (notAllOut.isEmpty()) {
                // Returns at once when no header survives, skipping both the paged query and
                // setData.
                return new ArrayList<>();
            }
            List<String> applyIdList = notAllOut.stream().map(ErpConsumingApplyEntity::getId).collect(Collectors.toList());
            // Limits the main query to the surviving header IDs, combined by AND with the filters
            // above.
            oaConsumingApplyQueryWrapper.lambda().in(ErpConsumingApplyEntity::getId, applyIdList);
        }
        if (AllIdList.size() > 0) {
            oaConsumingApplyQueryWrapper.lambda().in(ErpConsumingApplyEntity::getId, AllIdList);
        }
        //排序
        if (StringUtil.isEmpty(oaConsumingApplyPagination.getSidx())) {
            // Without a sort field, the newest apply dates come first.
            oaConsumingApplyQueryWrapper.lambda().orderByDesc(ErpConsumingApplyEntity::getApplyDate);
        } else {
            try {
                String sidx = oaConsumingApplyPagination.getSidx();
                ErpConsumingApplyEntity oaConsumingApplyEntity = new ErpConsumingApplyEntity();
                // sidx must name a declared field of the entity, and the column to sort by is read
                // from that field's @TableField value. A sort of asc in any letter case sorts
                // ascending; any other value sorts descending.
                Field declaredField = oaConsumingApplyEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                oaConsumingApplyQueryWrapper = "asc".equals(oaConsumingApplyPagination.getSort().toLowerCase()) ? oaConsumingApplyQueryWrapper.orderByAsc(value) : oaConsumingApplyQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                // An unknown field name is only printed, so the query runs with no ORDER BY.
                e.printStackTrace();
            }
        }
        //分页
        if ((total > 0 && AllIdList.size() > 0) || total == 0) {
            // Page number and size come from the pagination object. setData stores the page's
            // records and total back into it, and its result is returned.
            Page<ErpConsumingApplyEntity> page = new Page<>(oaConsumingApplyPagination.getCurrentPage(), oaConsumingApplyPagination.getPageSize());
            IPage<ErpConsumingApplyEntity> userIPage = this.page(page, oaConsumingApplyQueryWrapper);
            return oaConsumingApplyPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            List<ErpConsumingApplyEntity> list = new ArrayList<>();
            return oaConsumingApplyPagination.setData(list, list.size());
        }
    }

    /**
     * Filters like getList, but with no company restriction and no material-code search, and the
     * project ID is matched as a substring rather than exactly.
     */
    @Override
    public List<ErpConsumingApplyEntity> getTypeList(ErpConsumingApplyPagination oaConsumingApplyPagination, String dataType) {
        String userId = userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int oaConsumingApplyNum = 0;
        QueryWrapper<ErpConsumingApplyEntity> oaConsumingApplyQueryWrapper = new QueryWrapper<>();
        int erpConsumingDetailNum = 0;
        QueryWrapper<ErpConsumingDetailEntity> erpConsumingDetailWrapper = new QueryWrapper<>();
        //合同编号
        if (StringUtil.isNotEmpty(oaConsumingApplyPagination.getContractId())) {
            oaConsumingApplyNum++;
            oaConsumingApplyQueryWrapper.lambda().like(ErpConsumingApplyEntity::getContractId, oaConsumingApplyPagination.getContractId());
        }
        //项目编号
        if (StringUtil.isNotEmpty(oaConsumingApplyPagination.getProjectId())) {
            oaConsumingApplyNum++;
            oaConsumingApplyQueryWrapper.lambda().like(ErpConsumingApplyEntity::getProjectId, oaConsumingApplyPagination.getProjectId());
        }
        //申请人
        if (StringUtil.isNotEmpty(oaConsumingApplyPagination.getApplyPerson())) {
            oaConsumingApplyNum++;
            oaConsumingApplyQueryWrapper.lambda().eq(ErpConsumingApplyEntity::getApplyPerson, oaConsumingApplyPagination.getApplyPerson());
        }
        //申请日期
        if (ObjectUtil.isNotEmpty(oaConsumingApplyPagination.getApplyDate())) {
            oaConsumingApplyNum++;
            List<String> ApplyDateList = oaConsumingApplyPagination.getApplyDate();
            Long fir = Long.valueOf(ApplyDateList.get(0));
            Long sec = Long.valueOf(ApplyDateList.get(1));
            oaConsumingApplyQueryWrapper.lambda().ge(ErpConsumingApplyEntity::getApplyDate, new Date(fir));
            oaConsumingApplyQueryWrapper.lambda().le(ErpConsumingApplyEntity::getApplyDate, DateUtil.stringToDate(DateUtil.daFormatYmd(sec) + " 23:59:59"));
        }
        if (AllIdList.size() > 0) {
            oaConsumingApplyQueryWrapper.lambda().in(ErpConsumingApplyEntity::getId, AllIdList);
        }
        //排序
        if (StringUtil.isEmpty(oaConsumingApplyPagination.getSidx())) {
            oaConsumingApplyQueryWrapper.lambda().orderByDesc(ErpConsumingApplyEntity::getApplyDate);
        } else {
            try {
                String sidx = oaConsumingApplyPagination.getSidx();
                ErpConsumingApplyEntity oaConsumingApplyEntity = new ErpConsumingApplyEntity();
                Field declaredField = oaConsumingApplyEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                oaConsumingApplyQueryWrapper = "asc".equals(oaConsumingApplyPagination.getSort().toLowerCase()) ? oaConsumingApplyQueryWrapper.orderByAsc(value) : oaConsumingApplyQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // A dataType of "0" returns one page and fills in the pagination totals. Any other value,
        // null included, returns every matching row unpaged.
        if ("0".equals(dataType)) {
            //分页
            if ((total > 0 && AllIdList.size() > 0) || total == 0) {
                Page<ErpConsumingApplyEntity> page = new Page<>(oaConsumingApplyPagination.getCurrentPage(), oaConsumingApplyPagination.getPageSize());
                IPage<ErpConsumingApplyEntity> userIPage = this.page(page, oaConsumingApplyQueryWrapper);
                return oaConsumingApplyPagination.setData(userIPage.getRecords(), userIPage.getTotal());
            } else {
                List<ErpConsumingApplyEntity> list = new ArrayList<>();
                return oaConsumingApplyPagination.setData(list, list.size());
            }
        } else {
            //不分页
            return this.list(oaConsumingApplyQueryWrapper);
        }
    }

    /**
     * Looks up one header by ID; getOne yields null when nothing matches.
     */
    @Override
    public ErpConsumingApplyEntity getInfo(String id) {
        QueryWrapper<ErpConsumingApplyEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ErpConsumingApplyEntity::getId, id);
        return this.getOne(queryWrapper);
    }

    @Override
    public void create(ErpConsumingApplyEntity entity) {
        this.save(entity);
    }

    @Override
    public boolean update(String id, ErpConsumingApplyEntity entity) {
        // The given ID replaces any ID already in the entity, so updateById writes to that row.
        entity.setId(id);
        return this.updateById(entity);
    }

    @Override
    public void delete(ErpConsumingApplyEntity entity) {
        // A null entity is ignored instead of being deleted.
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }

    /**
     * Returns the detail rows of one header, matched on applyId.
     */
    @Override
    public List<ErpConsumingDetailEntity> GetErpConsumingDetailList(String id) {
        QueryWrapper<ErpConsumingDetailEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ErpConsumingDetailEntity::getApplyId, id);
        return erpConsumingDetailService.list(queryWrapper);
    }

    @Override
    public boolean updateEnableMarkById(String id, Integer enableMark, FlowModel model) {
        // Loads the header, stores the new enabled mark and writes it back. A mark of 2 prints an
        // approval message, and the method reports true whatever the update returned.
        ErpConsumingApplyEntity applyEntity = this.getInfo(id);
        applyEntity.setEnabledMark(enableMark);
        this.update(id, applyEntity);
        if (enableMark == 2) {
            System.out.println("审核通过，开始插入业务表。");
        }
        return true;
    }

    @Override
    public List<ErpConsumingApplyEntity> getListByMaterialCode(String materialCode) {
        List<ErpConsumingDetailEntity> listByMaterialCode = erpConsumingDetailService.getListByMaterialCode(materialCode);
        // When no detail row carries the code, the header query is skipped and an empty list is
        // returned, so the IN clause below never gets an empty list.
        if (listByMaterialCode.isEmpty()) {
            return new ArrayList<>();
        }
        // Yields one header ID per matching detail row, so a header with several such rows repeats
        // in the IN list; the query still returns each header once.
        List<String> applyIdList = listByMaterialCode.stream().map(ErpConsumingDetailEntity::getApplyId).collect(Collectors.toList());
        QueryWrapper<ErpConsumingApplyEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().in(ErpConsumingApplyEntity::getId, applyIdList);
        return list(queryWrapper);
    }
}
