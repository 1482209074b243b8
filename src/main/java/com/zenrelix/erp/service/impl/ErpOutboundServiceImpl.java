/*
 * Serves outbound-order records through MyBatis-Plus. The ServiceImpl base runs page, list,
 * getOne, save, updateById and removeById against ErpOutboundMapper, and this class builds the
 * query wrappers those calls use. getList and getTypeList read filter and sort values from an
 * ErpOutboundPagination and turn each non-empty one into a condition. They then either fetch one
 * page and pass its records and total back to the pagination object or, in getTypeList, fetch
 * every match. getInfo, create, update and delete each act on a single row keyed by id.
 */
package com.zenrelix.erp.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.erp.entity.ErpOutboundEntity;
import com.zenrelix.erp.mapper.ErpOutboundMapper;
import com.zenrelix.erp.model.erpoutbound.ErpOutboundPagination;
import com.zenrelix.erp.service.ErpOutboundService;
import com.zenrelix.system.base.service.DblinkService;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.github.pagehelper.util.StringUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * erp_出库单
 *
 */
@Service
public class ErpOutboundServiceImpl extends ServiceImpl<ErpOutboundMapper, ErpOutboundEntity> implements ErpOutboundService {
    @Autowired
    private DblinkService dblinkService;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;

    /**
     * Builds one query from the pagination's filters and sort settings and returns a single page.
     * Each non-empty filter adds its own AND condition, so with companyId "C1" and materialCode
     * "M" only rows whose companyId contains C1 and whose materialCode contains M are matched.
     */
    @Override
    public List<ErpOutboundEntity> getList(ErpOutboundPagination erpOutboundPagination) {
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();

        int total = 0;
        int erpOutboundNum = 0;
        QueryWrapper<ErpOutboundEntity> erpOutboundQueryWrapper = new QueryWrapper<>();

        // StringUtil.isNotEmpty skips null and zero-length values, so an unset filter adds no
        // condition. like wraps the value in wildcards on both sides, so "C1" also matches "C10"
        // or "XC1".
        if (StringUtil.isNotEmpty(erpOutboundPagination.getCompanyId())) {
            erpOutboundNum++;
            erpOutboundQueryWrapper.lambda().like(ErpOutboundEntity::getCompanyId, erpOutboundPagination.getCompanyId());
        }
        if (StringUtil.isNotEmpty(erpOutboundPagination.getInventoryId())) {
            erpOutboundNum++;
            erpOutboundQueryWrapper.lambda().like(ErpOutboundEntity::getInventoryId, erpOutboundPagination.getInventoryId());
        }
        if (StringUtil.isNotEmpty(erpOutboundPagination.getMaterialCode())) {
            erpOutboundNum++;
            erpOutboundQueryWrapper.lambda().like(ErpOutboundEntity::getMaterialCode, erpOutboundPagination.getMaterialCode());
        }
        if (StringUtil.isNotEmpty(erpOutboundPagination.getType())) {
            erpOutboundNum++;
            erpOutboundQueryWrapper.lambda().like(ErpOutboundEntity::getType, erpOutboundPagination.getType());
        }
        // The outbound warehouse is matched exactly with eq, unlike the text filters above, so a
        // partial warehouse id matches nothing.
        if (StringUtil.isNotEmpty(erpOutboundPagination.getWarehouseIdOut())) {
            erpOutboundNum++;
            erpOutboundQueryWrapper.lambda().eq(ErpOutboundEntity::getWarehouseIdOut, erpOutboundPagination.getWarehouseIdOut());
        }
        // ObjectUtil.isNotEmpty also treats an empty collection or array as empty, so an empty
        // status selection adds no condition. Any other status values are matched with IN.
        if (ObjectUtil.isNotEmpty(erpOutboundPagination.getStatus())) {
            erpOutboundNum++;
            erpOutboundQueryWrapper.lambda().in(ErpOutboundEntity::getStatus, erpOutboundPagination.getStatus());
        }
        if (AllIdList.size() > 0) {
            erpOutboundQueryWrapper.lambda().in(ErpOutboundEntity::getId, AllIdList);
        }

        // The descending id order is added only when sidx is empty. A named sort column takes its
        // place rather than being added after it.
        if (StringUtil.isEmpty(erpOutboundPagination.getSidx())) {
            erpOutboundQueryWrapper.lambda().orderByDesc(ErpOutboundEntity::getId);
        } else {
            try {
                // sort column is taken from the @TableField annotation of the named entity field
                String sidx = erpOutboundPagination.getSidx();
                ErpOutboundEntity erpOutboundEntity = new ErpOutboundEntity();
                // sidx must be the Java field name declared on the entity class itself, not a
                // column name. getDeclaredField ignores inherited fields, and an unknown name
                // throws NoSuchFieldException.
                Field declaredField = erpOutboundEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                TableField annotation = declaredField.getAnnotation(TableField.class);
                // The SQL column to sort by is the annotation's value, so the caller names a field
                // and the query orders by whatever column that field is mapped to.
                String value = annotation.value();
                // Only "asc" in any letter case gives ascending order: "ASC" ascends, while "desc"
                // or any other text descends. The wrapper's orderBy methods return the same
                // wrapper, so the reassignment keeps the conditions already added.
                erpOutboundQueryWrapper = "asc".equals(erpOutboundPagination.getSort().toLowerCase()) ? erpOutboundQueryWrapper.orderByAsc(value) : erpOutboundQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }


        // While total stays 0 this condition holds and the page query runs. The empty branch is
        // reached only when total is positive and AllIdList is empty.
        if ((total > 0 && AllIdList.size() > 0) || total == 0) {
            // MyBatis-Plus Page numbers are 1-based. For example, currentPage 3 with pageSize 20
            // selects rows 41 to 60 of the ordered result.
            Page<ErpOutboundEntity> page = new Page<>(erpOutboundPagination.getCurrentPage(), erpOutboundPagination.getPageSize());
            IPage<ErpOutboundEntity> userIPage = this.page(page, erpOutboundQueryWrapper);
            // The page's records and the overall match count go to the pagination object, and its
            // return value becomes the method's result.
            return erpOutboundPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            List<ErpOutboundEntity> list = new ArrayList<>();
            // An empty list is reported through the same setData call with a total of 0.
            return erpOutboundPagination.setData(list, list.size());
        }
    }

    /**
     * Applies the same filters and ordering as getList, except that the outbound-warehouse filter
     * is not applied here. dataType then chooses between one page and every matching row.
     */
    @Override
    public List<ErpOutboundEntity> getTypeList(ErpOutboundPagination erpOutboundPagination, String dataType) {
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();

        int total = 0;
        int erpOutboundNum = 0;
        QueryWrapper<ErpOutboundEntity> erpOutboundQueryWrapper = new QueryWrapper<>();

        if (StringUtil.isNotEmpty(erpOutboundPagination.getCompanyId())) {
            erpOutboundNum++;
            erpOutboundQueryWrapper.lambda().like(ErpOutboundEntity::getCompanyId, erpOutboundPagination.getCompanyId());
        }
        if (StringUtil.isNotEmpty(erpOutboundPagination.getInventoryId())) {
            erpOutboundNum++;
            erpOutboundQueryWrapper.lambda().like(ErpOutboundEntity::getInventoryId, erpOutboundPagination.getInventoryId());
        }
        if (StringUtil.isNotEmpty(erpOutboundPagination.getMaterialCode())) {
            erpOutboundNum++;
            erpOutboundQueryWrapper.lambda().like(ErpOutboundEntity::getMaterialCode, erpOutboundPagination.getMaterialCode());
        }
        if (StringUtil.isNotEmpty(erpOutboundPagination.getType())) {
            erpOutboundNum++;
            erpOutboundQueryWrapper.lambda().like(ErpOutboundEntity::getType, erpOutboundPagination.getType());
        }
        if (ObjectUtil.isNotEmpty(erpOutboundPagination.getStatus())) {
            erpOutboundNum++;
            erpOutboundQueryWrapper.lambda().in(ErpOutboundEntity::getStatus, erpOutboundPagination.getStatus());
        }
        if (AllIdList.size() > 0) {
            erpOutboundQueryWrapper.lambda().in(ErpOutboundEntity::getId, AllIdList);
        }

        if (StringUtil.isEmpty(erpOutboundPagination.getSidx())) {
            erpOutboundQueryWrapper.lambda().orderByDesc(ErpOutboundEntity::getId);
        } else {
            try {
                // sort column is taken from the @TableField annotation of the named entity field
                String sidx = erpOutboundPagination.getSidx();
                ErpOutboundEntity erpOutboundEntity = new ErpOutboundEntity();
                Field declaredField = erpOutboundEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                TableField annotation = declaredField.getAnnotation(TableField.class);
                String value = annotation.value();
                erpOutboundQueryWrapper = "asc".equals(erpOutboundPagination.getSort().toLowerCase()) ? erpOutboundQueryWrapper.orderByAsc(value) : erpOutboundQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // Only the exact string "0" gives the paged result. Null, "1" or any other value falls
        // through to the unpaged fetch.
        if ("0".equals(dataType)) {
            if ((total > 0 && AllIdList.size() > 0) || total == 0) {
                Page<ErpOutboundEntity> page = new Page<>(erpOutboundPagination.getCurrentPage(), erpOutboundPagination.getPageSize());
                IPage<ErpOutboundEntity> userIPage = this.page(page, erpOutboundQueryWrapper);
                return erpOutboundPagination.setData(userIPage.getRecords(), userIPage.getTotal());
            } else {
                List<ErpOutboundEntity> list = new ArrayList<>();
                return erpOutboundPagination.setData(list, list.size());
            }
        } else {
            // Returns every matching row in the chosen order with no page limit. setData is not
            // called on this path.
            return this.list(erpOutboundQueryWrapper);
        }
    }

    /**
     * Looks up one row by primary key. getOne returns null when no row has that id.
     */
    @Override
    public ErpOutboundEntity getInfo(String id) {
        QueryWrapper<ErpOutboundEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ErpOutboundEntity::getId, id);
        return this.getOne(queryWrapper);
    }

    /**
     * Inserts the entity through the base save. This method does not pass on the boolean that save
     * returns.
     */
    @Override
    public void create(ErpOutboundEntity entity) {
        this.save(entity);
    }

    /**
     * The id argument overwrites any id already on the entity, so the caller's object is changed.
     * The row with that key is then updated, and the result is false when no row was affected.
     */
    @Override
    public boolean update(String id, ErpOutboundEntity entity) {
        entity.setId(id);
        return this.updateById(entity);
    }

    /**
     * A null entity is ignored. Otherwise the row is removed by the entity's id alone, whatever
     * its other fields hold.
     */
    @Override
    public void delete(ErpOutboundEntity entity) {
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }
}
