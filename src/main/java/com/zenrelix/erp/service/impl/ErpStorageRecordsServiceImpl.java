/*
 * Serves stock-record rows through MyBatis-Plus. The ServiceImpl base runs page, list, getOne,
 * save, updateById and removeById against ErpStorageRecordsMapper, and this class builds the query
 * wrappers those calls use. getList and getTypeList apply the same filters, keyword search and
 * ordering taken from an ErpStorageRecordsPagination. getList returns one page; getTypeList
 * returns either one page or every match. saveBytype sets a record's type, lets
 * ErpWarehouseService compute prices and decide whether the record is inserted. The other methods
 * read, insert, update or delete a single row by id.
 */
package com.zenrelix.erp.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.erp.entity.ErpStorageRecordsEntity;
import com.zenrelix.erp.mapper.ErpStorageRecordsMapper;
import com.zenrelix.erp.model.erpStorageRecords.ErpStorageRecordsPagination;
import com.zenrelix.erp.service.ErpStorageRecordsService;
import com.zenrelix.erp.service.ErpWarehouseService;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.github.pagehelper.util.StringUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 库存记录表
 *
 */
@Service
public class ErpStorageRecordsServiceImpl extends ServiceImpl<ErpStorageRecordsMapper, ErpStorageRecordsEntity> implements ErpStorageRecordsService {

    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;
    /**
     * Used only by saveBytype, which needs its price computation to succeed before a record is
     * inserted.
     */
    @Autowired
    private ErpWarehouseService erpWarehouseService;

    /**
     * Builds one query from the pagination's filters, keyword and sort settings and returns a
     * single page of stock records. Each non-empty filter narrows the result further with AND.
     */
    @Override
    public List<ErpStorageRecordsEntity> getList(ErpStorageRecordsPagination erpStorageRecordsPagination) {
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();

        int total = 0;
        int erpStorageRecordsNum = 0;
        QueryWrapper<ErpStorageRecordsEntity> erpStorageRecordsQueryWrapper = new QueryWrapper<>();

        // StringUtil.isNotEmpty skips null and zero-length values. like matches anywhere in the
        // column, so warehouse "W1" also matches "W12".
        if (StringUtil.isNotEmpty(erpStorageRecordsPagination.getCompanyId())) {
            erpStorageRecordsNum++;
            erpStorageRecordsQueryWrapper.lambda().like(ErpStorageRecordsEntity::getCompanyId, erpStorageRecordsPagination.getCompanyId());
        }
        if (StringUtil.isNotEmpty(erpStorageRecordsPagination.getWarehouseId())) {
            erpStorageRecordsNum++;
            erpStorageRecordsQueryWrapper.lambda().like(ErpStorageRecordsEntity::getWarehouseId, erpStorageRecordsPagination.getWarehouseId());
        }
        if (StringUtil.isNotEmpty(erpStorageRecordsPagination.getMaterialCode())) {
            erpStorageRecordsNum++;
            erpStorageRecordsQueryWrapper.lambda().like(ErpStorageRecordsEntity::getMaterialCode, erpStorageRecordsPagination.getMaterialCode());
        }
        // typeName holds the type values to accept, compared with IN against the type column.
        // ObjectUtil.isNotEmpty skips null values and empty collections, so no type restriction is
        // added for them.
        if (ObjectUtil.isNotEmpty(erpStorageRecordsPagination.getTypeName())) {
            erpStorageRecordsNum++;
            erpStorageRecordsQueryWrapper.lambda().in(ErpStorageRecordsEntity::getType, erpStorageRecordsPagination.getTypeName());
        }
        // The keyword becomes one AND group of three ORed LIKE tests. For example, keyword "B7"
        // matches a row whose apply code, batch or description contains B7, while every other
        // filter must still hold.
        if (StringUtil.isNotEmpty(erpStorageRecordsPagination.getKeyword())) {
            erpStorageRecordsNum++;
            erpStorageRecordsQueryWrapper.lambda().and(
                    wrapper -> wrapper.like(ErpStorageRecordsEntity::getApplyCode, erpStorageRecordsPagination.getKeyword())
                            .or().like(ErpStorageRecordsEntity::getBatch, erpStorageRecordsPagination.getKeyword())
                            .or().like(ErpStorageRecordsEntity::getDescription, erpStorageRecordsPagination.getKeyword())
            );
        }

        if (AllIdList.size() > 0) {
            erpStorageRecordsQueryWrapper.lambda().in(ErpStorageRecordsEntity::getId, AllIdList);
        }

        // The descending id order is used only when no sort column is named. A named column
        // replaces it instead of adding to it.
        if (StringUtil.isEmpty(erpStorageRecordsPagination.getSidx())) {
            erpStorageRecordsQueryWrapper.lambda().orderByDesc(ErpStorageRecordsEntity::getId);
        } else {
            try {
                // sort column is taken from the @TableField annotation of the named entity field
                String sidx = erpStorageRecordsPagination.getSidx();
                // The entity is built through its builder only to reach its class for reflection.
                // sidx must name a field declared directly on that class, not a column name.
                ErpStorageRecordsEntity erpStorageRecordsEntity = ErpStorageRecordsEntity.builder().build();
                Field declaredField = erpStorageRecordsEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                TableField annotation = declaredField.getAnnotation(TableField.class);
                // The SQL column to sort by is the field's @TableField value, so sorting follows
                // the column that field is mapped to.
                String value = annotation.value();
                // Only "asc" in any letter case sorts ascending, so "Asc" ascends while "desc" or
                // any other text descends. The orderBy call returns the same wrapper, so the
                // filters added earlier are kept.
                erpStorageRecordsQueryWrapper = "asc".equals(erpStorageRecordsPagination.getSort().toLowerCase()) ? erpStorageRecordsQueryWrapper.orderByAsc(value) : erpStorageRecordsQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // While total stays 0 the page query runs. For example, currentPage 2 with pageSize 10
        // selects rows 11 to 20 of the ordered result, because Page numbers start at 1.
        if ((total > 0 && AllIdList.size() > 0) || total == 0) {
            Page<ErpStorageRecordsEntity> page = new Page<>(erpStorageRecordsPagination.getCurrentPage(), erpStorageRecordsPagination.getPageSize());
            IPage<ErpStorageRecordsEntity> userIPage = this.page(page, erpStorageRecordsQueryWrapper);
            return erpStorageRecordsPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            List<ErpStorageRecordsEntity> list = new ArrayList<>();
            // An empty list is reported through the same setData call with a total of 0.
            return erpStorageRecordsPagination.setData(list, list.size());
        }
    }

    /**
     * Applies exactly the filters, keyword group and ordering of getList. dataType then picks
     * between one page and every matching row.
     */
    @Override
    public List<ErpStorageRecordsEntity> getTypeList(ErpStorageRecordsPagination erpStorageRecordsPagination, String dataType) {
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();

        int total = 0;
        int erpStorageRecordsNum = 0;
        QueryWrapper<ErpStorageRecordsEntity> erpStorageRecordsQueryWrapper = new QueryWrapper<>();

        if (StringUtil.isNotEmpty(erpStorageRecordsPagination.getCompanyId())) {
            erpStorageRecordsNum++;
            erpStorageRecordsQueryWrapper.lambda().like(ErpStorageRecordsEntity::getCompanyId, erpStorageRecordsPagination.getCompanyId());
        }
        if (StringUtil.isNotEmpty(erpStorageRecordsPagination.getWarehouseId())) {
            erpStorageRecordsNum++;
            erpStorageRecordsQueryWrapper.lambda().like(ErpStorageRecordsEntity::getWarehouseId, erpStorageRecordsPagination.getWarehouseId());
        }
        if (StringUtil.isNotEmpty(erpStorageRecordsPagination.getMaterialCode())) {
            erpStorageRecordsNum++;
            erpStorageRecordsQueryWrapper.lambda().like(ErpStorageRecordsEntity::getMaterialCode, erpStorageRecordsPagination.getMaterialCode());
        }
        if (ObjectUtil.isNotEmpty(erpStorageRecordsPagination.getTypeName())) {
            erpStorageRecordsNum++;
            erpStorageRecordsQueryWrapper.lambda().in(ErpStorageRecordsEntity::getType, erpStorageRecordsPagination.getTypeName());
        }
        if (StringUtil.isNotEmpty(erpStorageRecordsPagination.getKeyword())) {
            erpStorageRecordsNum++;
            erpStorageRecordsQueryWrapper.lambda().and(
                    wrapper -> wrapper.like(ErpStorageRecordsEntity::getApplyCode, erpStorageRecordsPagination.getKeyword())
                            .or().like(ErpStorageRecordsEntity::getBatch, erpStorageRecordsPagination.getKeyword())
                            .or().like(ErpStorageRecordsEntity::getDescription, erpStorageRecordsPagination.getKeyword())
            );
        }

        if (AllIdList.size() > 0) {
            erpStorageRecordsQueryWrapper.lambda().in(ErpStorageRecordsEntity::getId, AllIdList);
        }

        if (StringUtil.isEmpty(erpStorageRecordsPagination.getSidx())) {
            erpStorageRecordsQueryWrapper.lambda().orderByDesc(ErpStorageRecordsEntity::getId);
        } else {
            try {
                // sort column is taken from the @TableField annotation of the named entity field
                String sidx = erpStorageRecordsPagination.getSidx();
                ErpStorageRecordsEntity erpStorageRecordsEntity = ErpStorageRecordsEntity.builder().build();
                Field declaredField = erpStorageRecordsEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                TableField annotation = declaredField.getAnnotation(TableField.class);
                String value = annotation.value();
                erpStorageRecordsQueryWrapper = "asc".equals(erpStorageRecordsPagination.getSort().toLowerCase()) ? erpStorageRecordsQueryWrapper.orderByAsc(value) : erpStorageRecordsQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // Only the exact string "0" pages the result. Null, "1" or any other value returns all
        // matches.
        if ("0".equals(dataType)) {
            if ((total > 0 && AllIdList.size() > 0) || total == 0) {
                Page<ErpStorageRecordsEntity> page = new Page<>(erpStorageRecordsPagination.getCurrentPage(), erpStorageRecordsPagination.getPageSize());
                IPage<ErpStorageRecordsEntity> userIPage = this.page(page, erpStorageRecordsQueryWrapper);
                return erpStorageRecordsPagination.setData(userIPage.getRecords(), userIPage.getTotal());
            } else {
                List<ErpStorageRecordsEntity> list = new ArrayList<>();
                return erpStorageRecordsPagination.setData(list, list.size());
            }
        } else {
            // Returns every matching row in the chosen order with no page limit. setData is not
            // called on this path.
            return this.list(erpStorageRecordsQueryWrapper);
        }
    }

    /**
     * Looks up one row by primary key. getOne returns null when no row has that id.
     */
    @Override
    public ErpStorageRecordsEntity getInfo(String id) {
        QueryWrapper<ErpStorageRecordsEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ErpStorageRecordsEntity::getId, id);
        return this.getOne(queryWrapper);
    }

    @Override
    public void create(ErpStorageRecordsEntity entity) {
        // Inserts the record as given. No price computation happens here, unlike in saveBytype.
        this.save(entity);
    }

    /**
     * The id argument replaces any id already on the entity, so the caller's object is changed.
     * The result is false when no row with that id was updated.
     */
    @Override
    public boolean update(String id, ErpStorageRecordsEntity entity) {
        entity.setId(id);
        return this.updateById(entity);
    }

    /**
     * Sets the given type, asks the warehouse service to compute prices for the incoming stock,
     * and inserts the record only when that call returns true. The entity is returned either way,
     * so the result alone does not show whether the record was stored.
     */
    @Override
    public ErpStorageRecordsEntity saveBytype(ErpStorageRecordsEntity entity, String type) {
        // A null entity skips all steps and null is returned.
        if (ObjectUtil.isNotEmpty(entity)) {
            // The type is set before the price computation, so computePriceAtAddStorage receives
            // the entity with its type already filled in.
            entity.setType(type);
            Boolean flag = erpWarehouseService.computePriceAtAddStorage(entity);
            if (flag) {
                this.save(entity);
            }
        }
        return entity;
    }

    /**
     * A null entity is ignored. Otherwise the row is removed by the entity's id alone.
     */
    @Override
    public void delete(ErpStorageRecordsEntity entity) {
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }

}
