/*
 * Serves material master records through MyBatis-Plus. List and page queries build a QueryWrapper
 * from optional filters, limit non-administrators to their own company, and sort either by a
 * column found through reflection or newest first. Single-row lookups, save, update and delete
 * pass straight to the inherited ServiceImpl methods. Import runs every uploaded row through
 * dictionary, category and uniqueness checks (checkNameUnique and checkCodeUnique) and writes the
 * batch only when no row failed. importPreview reshapes the same rows into a row-and-column grid,
 * and getInfoByCode and getCodeAndIdList return value objects that add the category name and the
 * property's dictionary name.
 */
package com.zenrelix.erp.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.contract.model.ErpMaterialVo;
import com.zenrelix.contract.service.CrmErpMaterialService;
import com.zenrelix.erp.entity.ErpMaterialEntity;
import com.zenrelix.erp.entity.ErpMaterialTypeEntity;
import com.zenrelix.erp.mapper.ErpMaterialMapper;
import com.zenrelix.erp.model.ofmaterial.ErpMaterialListQuery;
import com.zenrelix.erp.model.ofmaterial.ErpMaterialPagination;
import com.zenrelix.erp.model.ofmaterial.MaterialImportReturnVO;
import com.zenrelix.erp.model.ofmaterial.MaterialImportVO;
import com.zenrelix.erp.service.ErpMaterialService;
import com.zenrelix.erp.service.ErpMaterialTypeService;
import com.zenrelix.erp.util.DeleteMarkEnum;
import com.zenrelix.system.base.entity.DictionaryDataEntity;
import com.zenrelix.system.base.service.DictionaryDataService;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 物料基础信息业务实现类
 */
@Service
public class ErpMaterialServiceImpl extends ServiceImpl<ErpMaterialMapper, ErpMaterialEntity> implements ErpMaterialService, CrmErpMaterialService {

    /**
     * Supplies the current user. Its administrator flag and organization id drive company scoping
     * in the list queries, and its organization id and user id stamp imported rows.
     */
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;
    /**
     * Resolves category names. The whole category table is read once per import, and getInfo is
     * called once per record when value objects are built.
     */
    @Autowired
    private ErpMaterialTypeService erpMaterialTypeService;
    /**
     * Turns a stored properties code into its display name from the materialProperties dictionary.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;
    /**
     * Loads the property dictionary entries that imported property names are matched against.
     */
    @Autowired
    private DictionaryDataService dictionaryDataService;

    /**
     * Builds one paged query from the pagination filters. Category id matches exactly, and code
     * and full name match by LIKE. A keyword is ORed across full name, code, brand, model and
     * description inside one bracketed group, so it narrows the other AND conditions instead of
     * widening them. For example, keyword "A1" with category "T" gives category = T AND (name LIKE
     * %A1% OR code LIKE %A1% OR ...).
     */
    @Override
    public List<ErpMaterialEntity> getList(ErpMaterialPagination ofMaterialPagination) {
        UserInfo userInfo = userProvider.get();

        //存储权限结果集
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int ofmaterialNum = 0;
        QueryWrapper<ErpMaterialEntity> ofmaterialQueryWrapper = new QueryWrapper<>();
        if (StringUtils.isNotEmpty(ofMaterialPagination.getMaterialTypeId())) {
            ofmaterialNum++;
            ofmaterialQueryWrapper.lambda().eq(ErpMaterialEntity::getMaterialTypeId, ofMaterialPagination.getMaterialTypeId());
        }
        if (StringUtils.isNotEmpty(ofMaterialPagination.getDeleteMark())) {
            ofmaterialNum++;
            ofmaterialQueryWrapper.lambda().like(ErpMaterialEntity::getDeleteMark, ofMaterialPagination.getDeleteMark());
        }
        if (StringUtils.isNotEmpty(ofMaterialPagination.getKeyword())) {
            ofmaterialNum++;
            ofmaterialQueryWrapper.lambda().and(q -> q.like(ErpMaterialEntity::getFullName, ofMaterialPagination.getKeyword())
                    .or().like(ErpMaterialEntity::getCode, ofMaterialPagination.getKeyword())
                    .or().like(ErpMaterialEntity::getBrand, ofMaterialPagination.getKeyword())
                    .or().like(ErpMaterialEntity::getModel, ofMaterialPagination.getKeyword())
                    .or().like(ErpMaterialEntity::getDescription, ofMaterialPagination.getKeyword())
            );
        }
        //是否管理员
        if (!userInfo.getIsAdministrator()) {
            //如果是普通
            ofmaterialQueryWrapper.lambda().eq(ErpMaterialEntity::getCompanyId, userInfo.getOrganizeId());
        }
        if (StringUtils.isNotEmpty(ofMaterialPagination.getCode())) {
            ofmaterialNum++;
            ofmaterialQueryWrapper.lambda().like(ErpMaterialEntity::getCode, ofMaterialPagination.getCode());
        }
        if (StringUtils.isNotEmpty(ofMaterialPagination.getFullName())) {
            ofmaterialNum++;
            ofmaterialQueryWrapper.lambda().like(ErpMaterialEntity::getFullName, ofMaterialPagination.getFullName());
        }
        if (AllIdList.size() > 0) {
            ofmaterialQueryWrapper.lambda().in(ErpMaterialEntity::getId, AllIdList);
        }
        // The requested sort key is an entity property name. It is mapped to its database column
        // through the property's @TableField value, so only an annotation-defined column name
        // reaches ORDER BY. A key that matches no property adds no ordering at all. The matched
        // property must carry @TableField, and a sort direction must be supplied.
        if (!StringUtils.isEmpty(ofMaterialPagination.getSidx())) {
            //排序 排序字段
            String sidx = ofMaterialPagination.getSidx();//排序字段，如有不同，请修改
            ErpMaterialEntity materialEntity = new ErpMaterialEntity();
            Field[] allFields = ReflectUtil.getFields(materialEntity.getClass());
            for (Field allField : allFields) {
                if (sidx.equals(allField.getName())) {
                    //存在属性名与字段名一直的情况，找到正确字段名
                    Field declaredField = allField;
                    declaredField.setAccessible(true);
                    String value = declaredField.getAnnotation(TableField.class).value();
                    // Any direction other than "asc", compared case-insensitively, sorts
                    // descending. For example, "ASC" sorts ascending and "up" sorts descending.
                    ofmaterialQueryWrapper = "asc".equals(ofMaterialPagination.getSort().toLowerCase()) ? ofmaterialQueryWrapper.orderByAsc(value) : ofmaterialQueryWrapper.orderByDesc(value);
                    break;
                }
            }
        } else {
            // Without a sort key, the most recently created records come first.
            ofmaterialQueryWrapper.lambda().orderByDesc(ErpMaterialEntity::getCreatorTime);
        }
        if ((total > 0 && AllIdList.size() > 0) || total == 0) {
            // Current page and page size come straight from the request. page() fills in that
            // page's records and the total of all matching rows, and both are handed to setData,
            // whose result is returned.
            Page<ErpMaterialEntity> page = new Page<>(ofMaterialPagination.getCurrentPage(), ofMaterialPagination.getPageSize());
            IPage<ErpMaterialEntity> userIPage = this.page(page, ofmaterialQueryWrapper);
            return ofMaterialPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            List<ErpMaterialEntity> list = new ArrayList<>();
            return ofMaterialPagination.setData(list, list.size());
        }
    }

    /**
     * Applies the same category, code, name and company filters and the same sorting as getList,
     * but without the keyword or delete-mark filters. dataType decides the shape of the result.
     */
    @Override
    public List<ErpMaterialEntity> getTypeList(ErpMaterialPagination ofMaterialPagination,String dataType) {
        UserInfo userInfo = userProvider.get();
        String userId = userInfo.getUserId();

        //存储权限结果集
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int ofmaterialNum = 0;
        QueryWrapper<ErpMaterialEntity> ofmaterialQueryWrapper = new QueryWrapper<>();
        if (StringUtils.isNotEmpty(ofMaterialPagination.getMaterialTypeId())) {
            ofmaterialNum++;
            ofmaterialQueryWrapper.lambda().eq(ErpMaterialEntity::getMaterialTypeId, ofMaterialPagination.getMaterialTypeId());
        }
        if (StringUtils.isNotEmpty(ofMaterialPagination.getFullName())) {
            ofmaterialNum++;
            ofmaterialQueryWrapper.lambda().like(ErpMaterialEntity::getFullName, ofMaterialPagination.getFullName());
        }
        if (StringUtils.isNotEmpty(ofMaterialPagination.getCode())) {
            ofmaterialNum++;
            ofmaterialQueryWrapper.lambda().like(ErpMaterialEntity::getCode, ofMaterialPagination.getCode());
        }
        if (!userInfo.getIsAdministrator()) {
            ofmaterialQueryWrapper.lambda().eq(ErpMaterialEntity::getCompanyId, userInfo.getOrganizeId());
        }
        if (AllIdList.size() > 0) {
            ofmaterialQueryWrapper.lambda().in(ErpMaterialEntity::getId, AllIdList);
        }
        if (!StringUtils.isEmpty(ofMaterialPagination.getSidx())) {
            //排序 排序字段
            String sidx = ofMaterialPagination.getSidx();//排序字段，如有不同，请修改
            ErpMaterialEntity materialEntity = new ErpMaterialEntity();
            Field[] allFields = ReflectUtil.getFields(materialEntity.getClass());
            for (Field allField : allFields) {
                if (sidx.equals(allField.getName())) {
                    //存在属性名与字段名一直的情况，找到正确字段名
                    Field declaredField = allField;
                    declaredField.setAccessible(true);
                    String value = declaredField.getAnnotation(TableField.class).value();
                    ofmaterialQueryWrapper = "asc".equals(ofMaterialPagination.getSort().toLowerCase()) ? ofmaterialQueryWrapper.orderByAsc(value) : ofmaterialQueryWrapper.orderByDesc(value);
                    break;
                }
            }
        } else {
            ofmaterialQueryWrapper.lambda().orderByDesc(ErpMaterialEntity::getCreatorTime);
        }
        // Only the exact string "0" returns a single page. Null or any other value returns every
        // matching row with no paging and leaves the pagination object without data.
        if("0".equals(dataType)) {
            if ((total > 0 && AllIdList.size() > 0) || total == 0) {
                Page<ErpMaterialEntity> page = new Page<>(ofMaterialPagination.getCurrentPage(), ofMaterialPagination.getPageSize());
                IPage<ErpMaterialEntity> userIPage = this.page(page, ofmaterialQueryWrapper);
                return ofMaterialPagination.setData(userIPage.getRecords(), userIPage.getTotal());
            } else {
                List<ErpMaterialEntity> list = new ArrayList<>();
                return ofMaterialPagination.setData(list, list.size());
            }
        } else {
            return this.list(ofmaterialQueryWrapper);
        }
    }

    /**
     * Unlike the two methods above, this applies no company scoping or administrator check. It
     * returns materials of all companies that match the category, name and code filters, newest
     * first.
     */
    @Override
    public List<ErpMaterialEntity> getMaterialList(ErpMaterialListQuery ofMaterialListQuery) {
        QueryWrapper<ErpMaterialEntity> ofmaterialQueryWrapper = new QueryWrapper<>();
        if (StringUtils.isNotEmpty(ofMaterialListQuery.getMaterialTypeId())) {
            ofmaterialQueryWrapper.lambda().eq(ErpMaterialEntity::getMaterialTypeId, ofMaterialListQuery.getMaterialTypeId());
        }
        if (StringUtils.isNotEmpty(ofMaterialListQuery.getFullName())) {
            ofmaterialQueryWrapper.lambda().like(ErpMaterialEntity::getFullName, ofMaterialListQuery.getFullName());
        }
        if (StringUtils.isNotEmpty(ofMaterialListQuery.getCode())) {
            ofmaterialQueryWrapper.lambda().like(ErpMaterialEntity::getCode, ofMaterialListQuery.getCode());
        }
        ofmaterialQueryWrapper.lambda().orderByDesc(ErpMaterialEntity::getCreatorTime);
        return this.list(ofmaterialQueryWrapper);
    }

    /**
     * getOne throws if more than one row matches, and returns null when the id is not found.
     */
    @Override
    public ErpMaterialEntity getInfo(String id) {
        QueryWrapper<ErpMaterialEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ErpMaterialEntity::getId, id);
        return this.getOne(queryWrapper);
    }

    /**
     * Matches the code exactly across rows of every delete mark and company. Because getOne throws
     * on several matches, two rows sharing a code make this call fail rather than pick one.
     */
    @Override
    public ErpMaterialEntity getCodeInfo(String code) {
        QueryWrapper<ErpMaterialEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ErpMaterialEntity::getCode, code);
        return this.getOne(queryWrapper);
    }

    @Override
    public void create(ErpMaterialEntity entity) {
        this.save(entity);
    }

    /**
     * The id argument overwrites any id inside the entity, so the row written is always the one
     * named by id. updateById returns false when no row has that id.
     */
    @Override
    public boolean update(String id, ErpMaterialEntity entity) {
        entity.setId(id);
        return this.updateById(entity);
    }

    /**
     * A null entity is silently ignored rather than raising an error.
     */
    @Override
    public void delete(ErpMaterialEntity entity) {
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }

    /**
     * Looks only at rows carrying the not-deleted mark, so a deleted material's code can be used
     * again. limit 1 keeps getOne from throwing when duplicates already exist. A match counts as a
     * clash only when it is a different record. Editing a material without changing its code finds
     * itself and passes. A new entity with a null id against an existing row returns false,
     * because the stored id does not equal null.
     */
    @Override
    public boolean checkCodeUnique(ErpMaterialEntity entity) {
        LambdaQueryWrapper<ErpMaterialEntity> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ErpMaterialEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getDelete());
        queryWrapper.eq(ErpMaterialEntity::getCode, entity.getCode());
        queryWrapper.last("limit 1");
        ErpMaterialEntity info = this.getOne(queryWrapper);
        if (ObjectUtil.isNotNull(info) && !info.getId().equals(entity.getId())) {
            return false;
        }
        return true;
    }

    /**
     * Uniqueness here is the pair of full name and model. "Pump" with model "P-10" clashes only
     * with another non-deleted "Pump"/"P-10", not with "Pump"/"P-20". The same limit and
     * self-match rules as checkCodeUnique apply.
     */
    @Override
    public boolean checkNameUnique(ErpMaterialEntity entity) {
        LambdaQueryWrapper<ErpMaterialEntity> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ErpMaterialEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getDelete());
        queryWrapper.eq(ErpMaterialEntity::getFullName, entity.getFullName());
        queryWrapper.eq(ErpMaterialEntity::getModel, entity.getModel());
        queryWrapper.last("limit 1");
        ErpMaterialEntity info = this.getOne(queryWrapper);
        if (ObjectUtil.isNotNull(info) && !info.getId().equals(entity.getId())) {
            return false;
        }
        return true;
    }

    /**
     * Counts every material in the category regardless of delete mark or company.
     */
    @Override
    public long selectMaterialByMaterialTypeIdCount(String materialTypeId) {
        QueryWrapper<ErpMaterialEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ErpMaterialEntity::getMaterialTypeId, materialTypeId);
        return this.count(queryWrapper);
    }

    /**
     * Selects only the code column of every row, with no filter, and turns each value into a
     * string through listObjs.
     */
    public List<String> getInfoList() {
        QueryWrapper<ErpMaterialEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().select(ErpMaterialEntity::getCode);
        return this.listObjs(queryWrapper,Object::toString);
    }

    /**
     * An unknown code does not yield null but a value object holding only that code. For a found
     * record, the properties code is translated through the materialProperties dictionary. The
     * category name stays unset when the category cannot be found.
     */
    public ErpMaterialVo getInfoByCode(String code) {
        QueryWrapper<ErpMaterialEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ErpMaterialEntity::getCode, code);
        ErpMaterialEntity entity = this.getOne(queryWrapper);
        if(ObjectUtil.isNotEmpty(entity)){
            ErpMaterialTypeEntity typeInfo = erpMaterialTypeService.getInfo(entity.getMaterialTypeId());
            ErpMaterialVo erpMaterialVo = JsonUtil.getJsonToBean(entity, ErpMaterialVo.class);
            erpMaterialVo.setPropertiesName(baseDataUtil.getDictName(entity.getProperties(),"materialProperties"));
            if (ObjectUtil.isNotEmpty(typeInfo)) {
                erpMaterialVo.setMaterialTypeName(typeInfo.getFullName());
            }
            return erpMaterialVo;
        }
        ErpMaterialVo temp = new ErpMaterialVo();
        temp.setCode(code);
        return temp;
    }

    @Override
    @Transactional
    public MaterialImportReturnVO importData(List<MaterialImportVO> dataList) {
        String msg = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        sdf.format(new Date());
        // errorMsgList collects every message, while errorList holds each failing row once. A row
        // missing both brand and model adds two messages but only one row.
        List<String> errorMsgList = CollectionUtil.list(false);
        List<MaterialImportVO> errorList = CollectionUtil.list(false);
        List<ErpMaterialEntity> successList = CollectionUtil.list(false);

        //物料属性
        List<DictionaryDataEntity> propertyList = dictionaryDataService.getList("523060482374910725");
        //物料分类
        List<ErpMaterialTypeEntity> typeList = erpMaterialTypeService.list();

        // Each check writes its message into the row's errMsg, so a row that fails several checks
        // keeps only the last message, while errorMsgList still receives all of them.
        for (MaterialImportVO model : dataList) {
            //物料属性
            if(ObjectUtil.isEmpty(model.getPropertiesName())){
                model.setErrMsg("物料属性不能为空");
                errorMsgList.add(model.getErrMsg());
            }else{
                List<DictionaryDataEntity> tempPro = propertyList.stream().filter(dictionary -> dictionary.getFullName().equals(model.getPropertiesName())).collect(Collectors.toList());
                if(CollectionUtil.isNotEmpty(tempPro)){
                    // If several dictionary entries share the imported name, their codes are
                    // concatenated with no separator. With a single match, the row gets exactly
                    // that entry's code.
                    model.setProperties(tempPro.stream().map(DictionaryDataEntity::getEnCode).collect(Collectors.joining("")));
                }else{
                    model.setErrMsg("物料属性不存在");
                    errorMsgList.add(model.getErrMsg());
                }
            }
            //物料分类
            if(ObjectUtil.isEmpty(model.getMaterialTypeName())){
                model.setErrMsg("物料分类不能为空");
                errorMsgList.add(model.getErrMsg());
            }else{
                List<ErpMaterialTypeEntity> tempType = typeList.stream().filter(type -> type.getFullName().equals(model.getMaterialTypeName())).collect(Collectors.toList());
                if(CollectionUtil.isNotEmpty(tempType)){
                    // The same rule applies to categories: one matching category gives its id, and
                    // several matches give their ids joined end to end.
                    model.setMaterialTypeId(tempType.stream().map(ErpMaterialTypeEntity::getId).collect(Collectors.joining("")));
                }else{
                    model.setErrMsg("物料分类不存在");
                    errorMsgList.add(model.getErrMsg());
                }
            }
            //品牌
            if(ObjectUtil.isEmpty(model.getBrand())){
                model.setErrMsg("品牌不能为空");
                errorMsgList.add(model.getErrMsg());
            }
            //名称
            if(ObjectUtil.isEmpty(model.getFullName())){
                model.setErrMsg("名称不能为空");
                errorMsgList.add(model.getErrMsg());
            }else{
                // The row is copied into an entity only to reuse the uniqueness check. Uniqueness
                // is tested against stored rows, so two rows of the same upload with the same name
                // and model are not compared with each other.
                ErpMaterialEntity entity = JsonUtil.getJsonToBean(model,ErpMaterialEntity.class);
                if(!checkNameUnique(entity)){
                    model.setErrMsg("名称已存在");
                    errorMsgList.add(model.getErrMsg());
                }
            }
            //规格型号
            if(ObjectUtil.isEmpty(model.getModel())){
                model.setErrMsg("规格型号不能为空");
                errorMsgList.add(model.getErrMsg());
            }
            //编码
            if(ObjectUtil.isEmpty(model.getCode())){
                model.setErrMsg("编码不能为空");
                errorMsgList.add(model.getErrMsg());
            }else{
                ErpMaterialEntity entity = JsonUtil.getJsonToBean(model,ErpMaterialEntity.class);
                // Code is checked the same way, against non-deleted stored rows only.
                if(!checkCodeUnique(entity)){
                    model.setErrMsg("编码已存在");
                    errorMsgList.add(model.getErrMsg());
                }
            }

            // A row counts as failed when its errMsg is non-empty after all checks.
            if(StringUtils.isNotEmpty(model.getErrMsg())){
                errorList.add(model);
            }
        }
        // The test is on the message list, so any single failure blocks the whole save and
        // successList stays empty.
        if(CollectionUtil.isEmpty(errorMsgList)){
            UserInfo userInfo = userProvider.get();
            for (MaterialImportVO model : dataList) {
                // The properties code and category id resolved in the first pass were written onto
                // the model, so they carry into the entity. Each row then gets a fresh id, the
                // importing user's organization and user id, and the current time.
                ErpMaterialEntity entity = JsonUtil.getJsonToBean(model,ErpMaterialEntity.class);
                entity.setId(RandomUtil.uuId());
                entity.setCompanyId(userInfo.getOrganizeId());
                entity.setCreatorUserId(userInfo.getUserId());
                entity.setCreatorTime(DateUtil.date());
                successList.add(entity);
            }
            this.saveBatch(successList);
        }

        // Five rows with one missing its brand give snum 0, fnum 1 and resultType 1, with that row
        // in failResult. Five valid rows give snum 5, fnum 0 and resultType 0.
        MaterialImportReturnVO vo = new MaterialImportReturnVO();
        vo.setSnum(successList.size());
        vo.setFnum(errorList.size());
        if(vo.getFnum()>0){
            vo.setResultType(1);
            // Failed rows are converted through JSON into a new list of import objects that still
            // carry their errMsg.
            vo.setFailResult(JsonUtil.getJsonToList(errorList,MaterialImportVO.class));
            return vo;
        }else{
            vo.setResultType(0);
        }
        return vo;
    }

    /**
     * Produces a table-like preview without validating or saving anything. It holds one map per
     * uploaded row under dataRow and nine column descriptors under columns. A null list yields
     * both keys with empty lists.
     */
    @Override
    public Map<String, Object> importPreview(List<MaterialImportVO> fileImportList) {
        List<Map<String, Object>> dataRow = new ArrayList<>();
        List<Map<String, Object>> columns = new ArrayList<>();
        if(fileImportList!=null) {
            //行数
            String msg = "";
            for (int i = 0; i < fileImportList.size(); i++) {
                Map<String, Object> dataRowMap = new HashMap<>();
                MaterialImportVO model = fileImportList.get(i);
                // Row maps use the import property names as keys, while the column descriptors
                // below use the template captions, so the two lists share no keys.
                dataRowMap.put("materialTypeName", model.getMaterialTypeName());
                dataRowMap.put("fullName", model.getFullName());
                dataRowMap.put("brand", model.getBrand());
                dataRowMap.put("code", model.getCode());
                dataRowMap.put("supplier", model.getSupplier());
                dataRowMap.put("propertiesName", model.getPropertiesName());
                dataRowMap.put("model", model.getModel());
                dataRowMap.put("matUnit", model.getMatUnit());
                dataRowMap.put("description", model.getDescription());

                dataRow.add(dataRowMap);
            }
            //列数
            for (int i = 1; i < 10; i++) {
                Map<String, Object> columnsMap = new HashMap<>();
                columnsMap.put("AllowDBNull", true);
                columnsMap.put("AutoIncrement", false);
                columnsMap.put("AutoIncrementSeed", 0);
                columnsMap.put("AutoIncrementStep", 1);
                columnsMap.put("Caption", getColumns(i));
                columnsMap.put("ColumnMapping", 1);
                columnsMap.put("ColumnName", getColumns(i));
                columnsMap.put("Container", null);
                columnsMap.put("DataType", "System.String, mscorlib, Version=4.0.0.0, Culture=neutral, PublicKeyToken=b77a5c561934e089");
                columnsMap.put("DateTimeMode", 3);
                columnsMap.put("DefaultValue", null);
                columnsMap.put("DesignMode", false);
                columnsMap.put("Expression", "");
                columnsMap.put("ExtendedProperties", "");
                columnsMap.put("MaxLength", -1);
                columnsMap.put("Namespace", "");
                columnsMap.put("Ordinal", 0);
                columnsMap.put("Prefix", "");
                columnsMap.put("ReadOnly", false);
                columnsMap.put("Site", null);
                columnsMap.put("Table", fileImportList);
                columnsMap.put("Unique", false);
                columns.add(columnsMap);
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("dataRow", dataRow);
        map.put("columns", columns);
        return map;
    }

    /**
     * 模板列名称
     */
    private String getColumns(Integer key) {
        // Maps template column positions to captions. The map is rebuilt on every call, and any
        // key outside 1 to 9 returns null.
        Map<Integer, String> map = new HashMap<>();
        map.put(1, "物料分类");
        map.put(2, "物料名称");
        map.put(3, "物料编码");
        map.put(4, "供应商");
        map.put(5, "属性");
        map.put(6, "品牌");
        map.put(7, "规格型号");
        map.put(8, "计量单位");
        map.put(9, "描述");
        return map.get(key);
    }

    /**
     * Loads every material with no filter, converts the list to value objects through JSON, then
     * fills in category and property names. getInfo runs once per record, so the number of queries
     * grows with the table. An empty table returns null, not an empty list.
     */
    public List<ErpMaterialVo> getCodeAndIdList() {
        QueryWrapper<ErpMaterialEntity> queryWrapper = new QueryWrapper<>();
        List<ErpMaterialEntity> list = this.list(queryWrapper);
        if(CollectionUtil.isNotEmpty(list)) {
            List<ErpMaterialVo> resList = JsonUtil.getJsonToList(list,ErpMaterialVo.class);
            for(ErpMaterialVo vo : resList){
                ErpMaterialTypeEntity typeInfo = erpMaterialTypeService.getInfo(vo.getMaterialTypeId());
                vo.setPropertiesName(baseDataUtil.getDictName(vo.getProperties(),"materialProperties"));
                if (ObjectUtil.isNotEmpty(typeInfo)) {
                    vo.setMaterialTypeName(typeInfo.getFullName());
                }
            }
            return resList;
        }
        return null;
    }
}
