/*
 * Warehouse records (ErpEntrepotEntity) are read and written through the MyBatis-Plus ServiceImpl
 * base, which supplies page, list, getOne, save, updateById and removeById over ErpEntrepotMapper.
 * getList and getTypeList turn the pagination object's filters into a QueryWrapper. They order it
 * either by id descending or by a caller-named entity field mapped to its TableField column, then
 * run it as a paged or an unpaged query. The two check methods look for an undeleted row that
 * shares a code or name with a given entity; create and update do not call them, so any caller
 * that needs the check must run it first.
 */
package com.zenrelix.erp.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.erp.entity.ErpEntrepotEntity;
import com.zenrelix.erp.mapper.ErpEntrepotMapper;
import com.zenrelix.erp.model.entrepot.ErpEntrepotPagination;
import com.zenrelix.erp.service.ErpEntrepotService;
import com.zenrelix.erp.util.Constants;
import com.zenrelix.erp.util.DeleteMarkEnum;
import com.zenrelix.system.base.service.DblinkService;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.github.pagehelper.util.StringUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ErpEntrepotServiceImpl extends ServiceImpl<ErpEntrepotMapper, ErpEntrepotEntity> implements ErpEntrepotService {
    @Autowired
    private DblinkService dblinkService;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;

    @Override
    public List<ErpEntrepotEntity> getList(ErpEntrepotPagination erpEntrepotPagination) {
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int erpEntrepotNum = 0;
        QueryWrapper<ErpEntrepotEntity> erpEntrepotQueryWrapper = new QueryWrapper<>();
        // A non-empty keyword is matched as a substring of either code or entrepotName. Wrapping
        // the two likes in and(...) keeps them in parentheses, so the OR cannot swallow the type
        // filter added next, e.g. (code LIKE '%W1%' OR entrepotName LIKE '%W1%') AND entrepotType
        // = ?.
        if (StringUtil.isNotEmpty(erpEntrepotPagination.getKeyword())) {
            erpEntrepotNum++;
            erpEntrepotQueryWrapper.lambda().and(
                    t -> t.like(ErpEntrepotEntity::getCode, erpEntrepotPagination.getKeyword()).or().like(ErpEntrepotEntity::getEntrepotName, erpEntrepotPagination.getKeyword())
            );
        }
        
        if (StringUtil.isNotEmpty( erpEntrepotPagination.getEntrepotType())) {
            erpEntrepotNum++;
            erpEntrepotQueryWrapper.lambda().eq(ErpEntrepotEntity::getEntrepotType,  erpEntrepotPagination.getEntrepotType());
        }

        if (AllIdList.size() > 0) {
            erpEntrepotQueryWrapper.lambda().in(ErpEntrepotEntity::getId, AllIdList);
        }
        //排序
        if (StringUtil.isEmpty(erpEntrepotPagination.getSidx())) {
            erpEntrepotQueryWrapper.lambda().orderByDesc(ErpEntrepotEntity::getId);
        } else {
            try {
                String sidx = erpEntrepotPagination.getSidx();
                ErpEntrepotEntity erpEntrepotEntity = new ErpEntrepotEntity();
                // getDeclaredField only sees fields declared on ErpEntrepotEntity itself. An
                // unknown name throws NoSuchFieldException, which is caught below, and the query
                // then runs with no ORDER BY at all.
                Field declaredField = erpEntrepotEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                // The ORDER BY uses the column named in the field's TableField value, not the Java
                // field name. Any sort value other than "asc" in any letter case gives descending
                // order: "ASC" sorts ascending, while "desc" or "x" sorts descending.
                String value = declaredField.getAnnotation(TableField.class).value();
                erpEntrepotQueryWrapper = "asc".equals(erpEntrepotPagination.getSort().toLowerCase()) ? erpEntrepotQueryWrapper.orderByAsc(value) : erpEntrepotQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // With total at 0 this branch runs. The wrapper is paged by currentPage and pageSize, and
        // both that page's records and the overall match count from the page query go to setData,
        // whose result is returned.
        if ((total > 0 && AllIdList.size() > 0) || total == 0) {
            Page<ErpEntrepotEntity> page = new Page<>(erpEntrepotPagination.getCurrentPage(), erpEntrepotPagination.getPageSize());
            IPage<ErpEntrepotEntity> userIPage = this.page(page, erpEntrepotQueryWrapper);
            return erpEntrepotPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            List<ErpEntrepotEntity> list = new ArrayList<>();
            return erpEntrepotPagination.setData(list, list.size());
        }

    }
    
    @Override
    public List<ErpEntrepotEntity> getTypeList(ErpEntrepotPagination erpEntrepotPagination, String dataType) {
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();

        int total = 0;
        int erpEntrepotNum = 0;
        QueryWrapper<ErpEntrepotEntity> erpEntrepotQueryWrapper = new QueryWrapper<>();

        // Unlike getList, this filter matches a substring of code only and does not search the
        // name.
        if (StringUtil.isNotEmpty(erpEntrepotPagination.getCode())) {
            erpEntrepotNum++;
            erpEntrepotQueryWrapper.lambda().like(ErpEntrepotEntity::getCode, erpEntrepotPagination.getCode());
        }

        if (StringUtil.isNotEmpty(erpEntrepotPagination.getEntrepotType())) {
            erpEntrepotNum++;
            erpEntrepotQueryWrapper.lambda().eq(ErpEntrepotEntity::getEntrepotType, erpEntrepotPagination.getEntrepotType());
        }

        if (AllIdList.size() > 0) {
            erpEntrepotQueryWrapper.lambda().in(ErpEntrepotEntity::getId, AllIdList);
        }
        //排序
        if (StringUtil.isEmpty(erpEntrepotPagination.getSidx())) {
            erpEntrepotQueryWrapper.lambda().orderByDesc(ErpEntrepotEntity::getId);
        } else {
            try {
                String sidx = erpEntrepotPagination.getSidx();
                ErpEntrepotEntity erpEntrepotEntity = new ErpEntrepotEntity();
                Field declaredField = erpEntrepotEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                erpEntrepotQueryWrapper = "asc".equals(erpEntrepotPagination.getSort().toLowerCase()) ? erpEntrepotQueryWrapper.orderByAsc(value) : erpEntrepotQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // Only the exact string "0" gives a paged result; any other dataType, including null,
        // takes the else branch.
        if ("0".equals(dataType)){
            if ((total > 0 && AllIdList.size() > 0) || total == 0) {
                Page<ErpEntrepotEntity> page = new Page<>(erpEntrepotPagination.getCurrentPage(), erpEntrepotPagination.getPageSize());
                IPage<ErpEntrepotEntity> userIPage = this.page(page, erpEntrepotQueryWrapper);
                return erpEntrepotPagination.setData(userIPage.getRecords(), userIPage.getTotal());
            }else {
                List<ErpEntrepotEntity> list = new ArrayList<>();
                return erpEntrepotPagination.setData(list, list.size());
            }
        }else {
            // The same filters and ordering are applied, but every matching row is returned with
            // no paging and without passing through setData.
            return this.list(erpEntrepotQueryWrapper);
        }

    }


    @Override
    public ErpEntrepotEntity getInfo(String id) {
        QueryWrapper<ErpEntrepotEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ErpEntrepotEntity::getId, id);
        // getOne by id, with no delete-mark filter, so a soft-deleted row is still returned; null
        // when the id does not exist.
        return this.getOne(queryWrapper);
    }

    @Override
    public ErpEntrepotEntity getCode(String code) {
        QueryWrapper<ErpEntrepotEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ErpEntrepotEntity::getCode, code);
        // No delete-mark filter here either, so a deleted warehouse holding this code can be
        // returned; by default MyBatis-Plus getOne throws if more than one row matches.
        return this.getOne(queryWrapper);
    }

    @Override
    public void create(ErpEntrepotEntity entity) {
        this.save(entity);
    }

    @Override
    public boolean update(String id, ErpEntrepotEntity entity) {
        // The id argument overwrites whatever id the entity carried, so the row updated is always
        // the one named by id.
        entity.setId(id);
        return this.updateById(entity);
    }

    /**
     * Returns false only when another undeleted row has the same code. For example, entity id "A"
     * with code "W01", where only row "A" holds "W01", gives true. A new entity with a null id,
     * while some row holds "W01", gives false, because the stored id never equals null.
     */
    @Override
    public boolean checkCodeUnique(ErpEntrepotEntity entity) {
        LambdaQueryWrapper<ErpEntrepotEntity> queryWrapper = new LambdaQueryWrapper<>();

        queryWrapper.eq(ErpEntrepotEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getDelete());
        queryWrapper.eq(ErpEntrepotEntity::getCode, entity.getCode());
        // "limit 1" keeps getOne from failing when several undeleted rows already share the code.
        queryWrapper.last("limit 1");
        ErpEntrepotEntity info = this.getOne(queryWrapper);
        if (ObjectUtil.isNotNull(info) && !info.getId().equals(entity.getId())) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as checkCodeUnique, applied to entrepotName.
     */
    @Override
    public boolean checkNameUnique(ErpEntrepotEntity entity) {
        LambdaQueryWrapper<ErpEntrepotEntity> queryWrapper = new LambdaQueryWrapper<>();

        queryWrapper.eq(ErpEntrepotEntity::getDeleteMark , DeleteMarkEnum.NOT_DELETE.getDelete());
        queryWrapper.eq(ErpEntrepotEntity::getEntrepotName, entity.getEntrepotName());
        queryWrapper.last("limit 1");
        ErpEntrepotEntity info = this.getOne(queryWrapper);
        if (ObjectUtil.isNotNull(info) && !info.getId().equals(entity.getId())) {
            return false;
        }
        return true;
    }
    
    @Override
    public List<ErpEntrepotEntity> getAllWarehouseByCompany(String companyId) {
        QueryWrapper<ErpEntrepotEntity> queryWrapper = new QueryWrapper<>();
        // Returns every row whose delete mark equals Constants.NO.
        queryWrapper.lambda().eq(ErpEntrepotEntity::getDeleteMark, Constants.NO);
        return this.list(queryWrapper);
    }

    @Override
    public List<ErpEntrepotEntity> getListFull() {
        QueryWrapper<ErpEntrepotEntity> queryWrapper = new QueryWrapper<>();
        // Only code and entrepotName are selected, so every other field of the returned entities
        // is null. Rows are kept when their delete mark equals 1.
        queryWrapper.lambda()
                .select(ErpEntrepotEntity :: getCode,ErpEntrepotEntity:: getEntrepotName)
                .eq(ErpEntrepotEntity :: getDeleteMark, 1);
        return this.list(queryWrapper);
    }

    @Override
    public void delete(ErpEntrepotEntity entity) {
        // A null entity is ignored; otherwise the row is removed by its id.
        if (entity != null){
            this.removeById(entity.getId());
        }
    }
}
