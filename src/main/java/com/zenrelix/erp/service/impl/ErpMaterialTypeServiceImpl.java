/*
 * Material-type records (ErpMaterialTypeEntity) form a tree linked by parentId and are managed
 * through the MyBatis-Plus ServiceImpl base over ErpMaterialTypeMapper. The query methods build a
 * QueryWrapper from the pagination object. For any non-administrator, the current user from
 * UserProvider adds a companyId filter equal to that user's organizeId, so such users only see
 * their own company's types. getListTree reads one level through getListByParentId and then has
 * recursionTree fill in every deeper level, issuing one query per node. The uniqueness checks and
 * selectTypeCount are separate lookups that create, update and delete do not call themselves.
 */
package com.zenrelix.erp.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.erp.entity.ErpMaterialTypeEntity;
import com.zenrelix.erp.mapper.ErpMaterialTypeMapper;
import com.zenrelix.erp.model.ofmaterialtype.ErpMaterialTypeInfoVO;
import com.zenrelix.erp.model.ofmaterialtype.ErpMaterialTypePagination;
import com.zenrelix.erp.service.ErpMaterialTypeService;
import com.zenrelix.erp.util.DeleteMarkEnum;
import com.zenrelix.system.permission.service.AuthorizeService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ErpMaterialTypeServiceImpl extends ServiceImpl<ErpMaterialTypeMapper, ErpMaterialTypeEntity> implements ErpMaterialTypeService {

    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;

    @Override
    public List<ErpMaterialTypeEntity> getList(ErpMaterialTypePagination ofmaterialtypePagination) {
        
        // The user is read once per call; getIsAdministrator decides below whether a company
        // restriction is added.
        UserInfo userInfo = userProvider.get();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int ofmaterialtypeNum = 0;
        QueryWrapper<ErpMaterialTypeEntity> ofmaterialtypeQueryWrapper = new QueryWrapper<>();
        // The keyword matches a substring of fullName or code. The and(...) groups the two likes
        // so the OR stays apart from the company, parent and delete-mark filters.
        if (StringUtils.isNotEmpty(ofmaterialtypePagination.getKeyword())) {
            ofmaterialtypeNum++;
            ofmaterialtypeQueryWrapper.lambda().and(
                    t -> t.like(ErpMaterialTypeEntity::getFullName, ofmaterialtypePagination.getKeyword()).or().like(ErpMaterialTypeEntity::getCode, ofmaterialtypePagination.getKeyword())
            );
        }

        // Non-administrators get companyId = their organizeId. Administrators get no company
        // filter and see every company's types.
        if (!userInfo.getIsAdministrator()){
            ofmaterialtypeQueryWrapper.lambda().eq(ErpMaterialTypeEntity :: getCompanyId, userInfo.getOrganizeId());
        }

        if (StringUtils.isNotEmpty(ofmaterialtypePagination.getParentId())) {
            ofmaterialtypeNum++;
            ofmaterialtypeQueryWrapper.lambda().eq(ErpMaterialTypeEntity::getParentId, ofmaterialtypePagination.getParentId());
        }

        if (StringUtils.isNotEmpty(ofmaterialtypePagination.getDeleteMark())) {
            ofmaterialtypeNum++;
            ofmaterialtypeQueryWrapper.lambda().eq(ErpMaterialTypeEntity::getDeleteMark, ofmaterialtypePagination.getDeleteMark());
        }

        if (AllIdList.size() > 0) {
            ofmaterialtypeQueryWrapper.lambda().in(ErpMaterialTypeEntity::getId, AllIdList);
        }
        //排序
        if (StringUtils.isEmpty(ofmaterialtypePagination.getSidx())){
            ofmaterialtypeQueryWrapper.lambda().orderByAsc(ErpMaterialTypeEntity :: getSortCode);
        }else {
            String sidx = ofmaterialtypePagination.getSidx();
            ErpMaterialTypeEntity erpMaterialTypeEntity = new ErpMaterialTypeEntity();
            // ReflectUtil.getFields also returns inherited fields, so a sort name declared on a
            // superclass is found too. A name that matches no field adds no ordering and raises no
            // error.
            Field[] allFields = ReflectUtil.getFields(erpMaterialTypeEntity.getClass());
            for (Field allField : allFields) {
                if (sidx.equals(allField.getName())){
                    Field declaredField = allField;
                    declaredField.setAccessible(true);
                    // The column comes from the field's TableField value. Any sort value other
                    // than "asc", ignoring case, gives descending order; break stops the loop
                    // after the first field with a matching name.
                    String value = declaredField.getAnnotation(TableField.class).value();
                    ofmaterialtypeQueryWrapper = "asc".equals(ofmaterialtypePagination.getSort().toLowerCase()) ? ofmaterialtypeQueryWrapper.orderByAsc(value) : ofmaterialtypeQueryWrapper.orderByDesc(value);
                    break;
                }
            }
        }
        // With total at 0, this always pages the query by currentPage and pageSize and passes the
        // records and the overall count to setData.
        if ((total > 0 && AllIdList.size() > 0) || total == 0) {
            Page<ErpMaterialTypeEntity> page = new Page<>(ofmaterialtypePagination.getCurrentPage(), ofmaterialtypePagination.getPageSize());
            IPage<ErpMaterialTypeEntity> userIPage = this.page(page, ofmaterialtypeQueryWrapper);
            return ofmaterialtypePagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            List<ErpMaterialTypeEntity> list = new ArrayList<>();
            return ofmaterialtypePagination.setData(list, list.size());
        }
    }

    @Override
    public List<ErpMaterialTypeEntity> getTypeList(ErpMaterialTypePagination ofmaterialtypePagination, String dataType) {
        UserInfo userInfo = userProvider.get();
        List<String> AllIdList = new ArrayList<>();

        int total = 0;
        int ofmaterialtypeNum = 0;
        QueryWrapper<ErpMaterialTypeEntity> ofmaterialtypeQueryWrapper = new QueryWrapper<>();

        // Unlike getList, only fullName is searched, as a substring.
        if (StringUtils.isNotEmpty(ofmaterialtypePagination.getFullName())) {
            ofmaterialtypeNum++;
            ofmaterialtypeQueryWrapper.lambda().like(ErpMaterialTypeEntity::getFullName, ofmaterialtypePagination.getFullName());
        }

        if (StringUtils.isNotEmpty(ofmaterialtypePagination.getDeleteMark())) {
            ofmaterialtypeNum++;
            ofmaterialtypeQueryWrapper.lambda().eq(ErpMaterialTypeEntity::getDeleteMark, ofmaterialtypePagination.getDeleteMark());
        }

        if (!userInfo.getIsAdministrator()){
            ofmaterialtypeQueryWrapper.lambda().eq(ErpMaterialTypeEntity :: getCompanyId, userInfo.getOrganizeId());
        }

        if (AllIdList.size() > 0) {
            ofmaterialtypeQueryWrapper.lambda().in(ErpMaterialTypeEntity::getId, AllIdList);
        }
        //排序
        if (StringUtils.isEmpty(ofmaterialtypePagination.getSidx())){
            ofmaterialtypeQueryWrapper.lambda().orderByAsc(ErpMaterialTypeEntity :: getSortCode);
        }else {
            String sidx = ofmaterialtypePagination.getSidx();
            ErpMaterialTypeEntity erpMaterialTypeEntity = new ErpMaterialTypeEntity();
            Field[] allFields = ReflectUtil.getFields(erpMaterialTypeEntity.getClass());
            for (Field allField : allFields) {
                if (sidx.equals(allField.getName())){
                    Field declaredField = allField;
                    declaredField.setAccessible(true);
                    String value = declaredField.getAnnotation(TableField.class).value();
                    ofmaterialtypeQueryWrapper = "asc".equals(ofmaterialtypePagination.getSort().toLowerCase()) ? ofmaterialtypeQueryWrapper.orderByAsc(value) : ofmaterialtypeQueryWrapper.orderByDesc(value);
                    break;
                }
            }
        }
        // Only dataType "0" pages the result. Any other value, null included, returns every
        // matching row with the same filters and ordering.
        if ("0".equals(dataType)){
            if ((total > 0 && AllIdList.size() > 0) || total == 0) {
                Page<ErpMaterialTypeEntity> page = new Page<>(ofmaterialtypePagination.getCurrentPage(), ofmaterialtypePagination.getPageSize());
                IPage<ErpMaterialTypeEntity> userIPage = this.page(page, ofmaterialtypeQueryWrapper);
                return ofmaterialtypePagination.setData(userIPage.getRecords(), userIPage.getTotal());
            }else {
                List<ErpMaterialTypeEntity> list = new ArrayList<>();
                return ofmaterialtypePagination.setData(list, list.size());
            }
        }else {
            return this.list(ofmaterialtypeQueryWrapper);
        }

    }

    /**
     * Gives the undeleted children of one parent, ordered by sortCode. For non-administrators they
     * are also limited to the user's company, so recursionTree applies the same company rule at
     * every level.
     */
    @Override
    public List<ErpMaterialTypeEntity> getListByParentId(String parentId) {
        UserInfo userInfo = userProvider.get();
        QueryWrapper<ErpMaterialTypeEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ErpMaterialTypeEntity::getParentId, parentId);
        queryWrapper.lambda().eq(ErpMaterialTypeEntity::getDeleteMark , DeleteMarkEnum.NOT_DELETE.getDelete());
        queryWrapper.lambda().orderByAsc(ErpMaterialTypeEntity :: getSortCode);
        if (!userInfo.getIsAdministrator()){
            queryWrapper.lambda().eq(ErpMaterialTypeEntity :: getCompanyId, userInfo.getOrganizeId());
        }
        return this.list(queryWrapper);
    }

    /**
     * Reads by id with no delete-mark or company filter.
     */
    @Override
    public ErpMaterialTypeEntity getInfo(String id) {
        QueryWrapper<ErpMaterialTypeEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ErpMaterialTypeEntity::getId, id);
        return this.getOne(queryWrapper);
    }

    @Override
    public void create(ErpMaterialTypeEntity entity) {
        this.save(entity);
    }

    @Override
    public boolean update(String id, ErpMaterialTypeEntity entity) {
        // The id argument replaces any id in the entity, so the row updated is the one named by
        // id.
        entity.setId(id);
        return this.updateById(entity);
    }

    @Override
    public void delete(ErpMaterialTypeEntity entity) {
        // A null entity is ignored.
        if (entity != null){
            this.removeById(entity.getId());
        }
    }
    
    /**
     * Returns null rather than an empty list when the parent has no undeleted children visible to
     * the user. Callers must handle null.
     */
    @Override
    public List<ErpMaterialTypeInfoVO> getListTree(String parentId) {
        List<ErpMaterialTypeEntity> list = getListByParentId(parentId);
        if (!CollectionUtils.isEmpty(list)){
            List<ErpMaterialTypeInfoVO> listVO = JsonUtil.getJsonToList(list, ErpMaterialTypeInfoVO.class);
            recursionTree(listVO);
            return listVO;
        }else {
            return null;
        }
    }

    /**
     * Walks depth-first. For each node it queries its children, converts them to
     * ErpMaterialTypeInfoVO, sets them as the node's children and recurses into them. A node with
     * no children ends its branch, so a tree of n nodes costs n queries after the first level.
     */
    public void recursionTree(List<ErpMaterialTypeInfoVO> returnList){

        returnList.stream().forEach(item ->{
            List<ErpMaterialTypeEntity> listChild = getListByParentId(item.getId());
            // Returning from the lambda only skips this node; forEach goes on with its siblings.
            if (ObjectUtil.isEmpty(listChild)){
                return;
            }else {
                List<ErpMaterialTypeInfoVO> listVO = JsonUtil.getJsonToList(listChild, ErpMaterialTypeInfoVO.class);
                item.setChildren(listVO);
                recursionTree(listVO);
            }
        });
    }

    /**
     * False only when a different undeleted row already has this code. An entity with a null id,
     * as on create, gets false whenever any such row exists. An entity whose own row is the only
     * match gets true.
     */
    @Override
    public boolean checkCodeUnique(ErpMaterialTypeEntity entity) {
        LambdaQueryWrapper<ErpMaterialTypeEntity> queryWrapper = new LambdaQueryWrapper<>();

        queryWrapper.eq(ErpMaterialTypeEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getDelete());
        queryWrapper.eq(ErpMaterialTypeEntity::getCode, entity.getCode());
        // "limit 1" keeps getOne from failing when several undeleted rows already share the code.
        queryWrapper.last("limit 1");
        ErpMaterialTypeEntity info = this.getOne(queryWrapper);
        if (ObjectUtil.isNotNull(info) && !info.getId().equals(entity.getId())) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as checkCodeUnique, applied to fullName. Neither check filters by company, so two
     * companies cannot reuse the same code or name.
     */
    @Override
    public boolean checkNameUnique(ErpMaterialTypeEntity entity) {
        LambdaQueryWrapper<ErpMaterialTypeEntity> queryWrapper = new LambdaQueryWrapper<>();

        queryWrapper.eq(ErpMaterialTypeEntity::getDeleteMark , DeleteMarkEnum.NOT_DELETE.getDelete());
        queryWrapper.eq(ErpMaterialTypeEntity::getFullName, entity.getFullName());
        queryWrapper.last("limit 1");
        ErpMaterialTypeEntity info = this.getOne(queryWrapper);
        if (ObjectUtil.isNotNull(info) && !info.getId().equals(entity.getId())) {
            return false;
        }
        return true;
    }

    /**
     * Counts every row with this parentId, whatever its delete mark or company, so soft-deleted
     * children are counted too.
     */
    @Override
    public long selectTypeCount(String parentId) {
        QueryWrapper<ErpMaterialTypeEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ErpMaterialTypeEntity :: getParentId, parentId);
        return this.count(queryWrapper);
    }
}
