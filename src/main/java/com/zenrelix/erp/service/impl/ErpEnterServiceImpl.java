/*
 * Keeps inbound material records: it lists them a page at a time with permission, keyword, date
 * and sort filters, fetches single records, and creates them from forms, from purchase-application
 * detail rows or from an imported sheet. It also builds the next incoming batch number from a bill
 * rule. Import runs in two calls. importPreview turns the parsed rows into data-row maps plus
 * column descriptors for display. importData checks every row against material,
 * procurement-contract, sales-contract and tax-rate lists loaded once, and saves rows only when no
 * row failed. Each method builds its own query wrappers, and the injected services supply
 * reference data and persistence.
 */
package com.zenrelix.erp.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.PadUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.contract.entity.RkContractEntity;
import com.zenrelix.contract.entity.RkContractProcureEntity;
import com.zenrelix.contract.entity.RkProcureManageEntity;
import com.zenrelix.contract.entity.RkpurchaseapplydetaillistEntity;
import com.zenrelix.contract.service.CrmErpEnterService;
import com.zenrelix.contract.service.RkContractService;
import com.zenrelix.contract.service.RkProcureManageService;
import com.zenrelix.contract.service.RkpurchaseapplydetaillistService;
import com.zenrelix.erp.entity.ErpBatchEntity;
import com.zenrelix.erp.entity.ErpEnterEntity;
import com.zenrelix.erp.entity.ErpMaterialEntity;
import com.zenrelix.erp.mapper.ErpBatchMapper;
import com.zenrelix.erp.mapper.ErpEnterMapper;
import com.zenrelix.erp.model.enter.ErpEnterCrForm;
import com.zenrelix.erp.model.enter.ErpEnterImportReturnVO;
import com.zenrelix.erp.model.enter.ErpEnterImportVO;
import com.zenrelix.erp.model.enter.ErpEnterListInvoiceVo;
import com.zenrelix.erp.model.enter.ErpEnterPagination;
import com.zenrelix.erp.service.ErpEnterService;
import com.zenrelix.erp.service.ErpMaterialService;
import com.zenrelix.system.base.entity.BillRuleEntity;
import com.zenrelix.system.base.entity.DictionaryDataEntity;
import com.zenrelix.system.base.mapper.BillRuleMapper;
import com.zenrelix.system.base.service.DictionaryDataService;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.github.pagehelper.util.StringUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring bean serving both the ERP and the contract-side enter interfaces; save, saveBatch, page
 * and getOne come from the MyBatis-Plus ServiceImpl bound to ErpEnterMapper.
 */
@Service
public class ErpEnterServiceImpl extends ServiceImpl<ErpEnterMapper, ErpEnterEntity> implements ErpEnterService, CrmErpEnterService {

    /**
     * Gives the current user, used for the administrator check, the company id and the creator id
     * of new records.
     */
    @Autowired
    private UserProvider userProvider;

    /**
     * Turns a menu id into a permission-filtered query wrapper for the erp_enter table in getList.
     */
    @Autowired
    private AuthorizeService authorizeService;

    /**
     * Reads the bill rule whose code is IncomingBatch in getNumber.
     */
    @Autowired
    private BillRuleMapper billRuleMapper;

    /**
     * Reads existing batches so getNumber can continue their counter.
     */
    @Autowired
    private ErpBatchMapper erpBatchMapper;

    @Autowired
    private ErpEnterService erpEnterService;

    /**
     * Looks up materials by code in save and importData, and lists all materials for import
     * checks.
     */
    @Autowired
    private ErpMaterialService erpMaterialService;

    /**
     * Lists procurement contracts for import checks and loads the matched one to fill name,
     * supplier and buyer.
     */
    @Autowired
    private RkProcureManageService rkProcureManageService;

    /**
     * Lists sales contracts so importData can check the optional sales contract code.
     */
    @Autowired
    private RkContractService rkContractService;

    /**
     * Supplies the tax-rate options that imported rates must match by text.
     */
    @Autowired
    private DictionaryDataService dictionaryDataService;

    /**
     * Queries purchase-application detail rows for getApplyCode.
     */
    @Autowired
    private RkpurchaseapplydetaillistService rkpurchaseapplydetaillistService;

    @Override
    public List<ErpEnterEntity> getList(ErpEnterPagination erpEnterPagination) {
        // Read once for the administrator check; the same provider is asked again inside the
        // condition.
        UserInfo userInfo = userProvider.get();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int erpEnterNum = 0;
        QueryWrapper<ErpEnterEntity> erpEnterQueryWrapper = new QueryWrapper<>();
        //数据权限
        if (!userInfo.getIsAdministrator() && Objects.nonNull(erpEnterPagination.getMenuId()) && !userProvider.get().getIsAdministrator()) {
            Object companyAuth = authorizeService.getCondition(new AuthorizeConditionModel(erpEnterQueryWrapper, erpEnterPagination.getMenuId(), "erp_enter"));
            // An empty permission condition means nothing is visible, so an empty list comes back
            // before the pagination object gets any data.
            if (ObjectUtil.isEmpty(companyAuth)) {
                return new ArrayList<>();
            } else {
                erpEnterQueryWrapper = (QueryWrapper<ErpEnterEntity>) companyAuth;
            }
        }
        if (StringUtil.isNotEmpty(erpEnterPagination.getKeyword())) {
            // The keyword is matched with LIKE against item name, contract name, contract code and
            // material code.
            erpEnterNum++;
            // keyword alternatives are grouped so the OR does not bypass the other conditions
            erpEnterQueryWrapper.lambda().and(wrapper -> wrapper.like(ErpEnterEntity::getFullName, erpEnterPagination.getKeyword()).or().like(ErpEnterEntity::getProcureName, erpEnterPagination.getKeyword()).or().like(ErpEnterEntity::getProcureCode, erpEnterPagination.getKeyword()).or().like(ErpEnterEntity::getCode, erpEnterPagination.getKeyword()));
        }

        if(StringUtil.isNotEmpty(erpEnterPagination.getProcureCode())){
            // Exact contract-code match, ANDed with the keyword group and the other filters.
            erpEnterQueryWrapper.lambda().eq(ErpEnterEntity::getProcureCode, erpEnterPagination.getProcureCode());
        }

        if (StringUtils.isNotEmpty(erpEnterPagination.getMaterialTypeId())) {
            // The material type id is compared with the materialType column.
            erpEnterQueryWrapper.lambda().eq(ErpEnterEntity::getMaterialType, erpEnterPagination.getMaterialTypeId());
        }
        if (StringUtils.isNotEmpty(erpEnterPagination.getCreatorUserId())) {
            // The creator user id is compared with the buyer column, not the creator column.
            erpEnterQueryWrapper.lambda().eq(ErpEnterEntity::getBuyer, erpEnterPagination.getCreatorUserId());
        }
        // When startTime is non-empty it must hold at least two epoch-millisecond values, start
        // then end, or get(1) throws IndexOutOfBoundsException.
        if (null != erpEnterPagination.getStartTime() && erpEnterPagination.getStartTime().size() > 0) {
            erpEnterPagination.setStartTimes(new SimpleDateFormat("yyyy-MM-dd").format(new Date(erpEnterPagination.getStartTime().get(0))));
            // One day (86400000 ms) is added to the end before formatting as yyyy-MM-dd. Days D1
            // to D2 become D1 to midnight of D2+1, so records created during D2 still fall inside
            // BETWEEN. Both bounds are formatted in the JVM default time zone and written back
            // onto the pagination object.
            erpEnterPagination.setEndTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date(erpEnterPagination.getStartTime().get(1) + 86400000)));
            erpEnterQueryWrapper.lambda().between(ErpEnterEntity::getCreatorTime, erpEnterPagination.getStartTimes(), erpEnterPagination.getEndTime());
        }
        if (AllIdList.size() > 0) {
            erpEnterQueryWrapper.lambda().in(ErpEnterEntity::getId, AllIdList);
        }
        //排序
        if (StringUtil.isEmpty(erpEnterPagination.getSidx())) {
            // With no sort field given, newest ids come first.
            erpEnterQueryWrapper.lambda().orderByDesc(ErpEnterEntity::getId);
        } else {
            try {
                String sidx = erpEnterPagination.getSidx();
                ErpEnterEntity erpEnterEntity = new ErpEnterEntity();
                // sidx must name a field declared on ErpEnterEntity that carries @TableField; the
                // annotation value is the database column, so sorting uses the column name rather
                // than the Java name.
                Field declaredField = erpEnterEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                TableField annotation = declaredField.getAnnotation(TableField.class);
                String value = annotation.value();
                // Any case of "asc" sorts ascending and every other value sorts descending;
                // getSort must be non-null whenever sidx is set.
                erpEnterQueryWrapper = "asc".equals(erpEnterPagination.getSort().toLowerCase()) ? erpEnterQueryWrapper.orderByAsc(value) : erpEnterQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                // An unknown field name is only printed, and the query then runs without any ORDER
                // BY.
                e.printStackTrace();
            }
        }
        if ((total > 0 && AllIdList.size() > 0) || total == 0) {
            // The page index and size come straight from the request; the records and the total of
            // the MyBatis-Plus page are passed to setData, whose return value is the result.
            Page<ErpEnterEntity> page = new Page<>(erpEnterPagination.getCurrentPage(), erpEnterPagination.getPageSize());
            IPage<ErpEnterEntity> userIPage = this.page(page, erpEnterQueryWrapper);
            return erpEnterPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            List<ErpEnterEntity> list = new ArrayList<>();
            return erpEnterPagination.setData(list, list.size());
        }
    }

    @Override
    public ErpEnterEntity getInfo(String id) {
        QueryWrapper<ErpEnterEntity> queryWrapper = new QueryWrapper<>();
        // Matches by primary key; getOne gives null when no record has this id.
        queryWrapper.lambda().eq(ErpEnterEntity::getId, id);
        return this.getOne(queryWrapper);
    }

    @Override
    public void create(List<ErpEnterCrForm> enterCrForms) {

        // An empty list does nothing; each form is converted to an entity through a JSON
        // round-trip and inserted on its own, so a failure part way leaves the earlier rows saved.
        if(!enterCrForms.isEmpty()){
            for (ErpEnterCrForm erpEnterCrForm:enterCrForms) {
                ErpEnterEntity erpEnterEntity = JsonUtil.getJsonToBean(erpEnterCrForm, ErpEnterEntity.class);
                this.save(erpEnterEntity);
            }
        }
    }

    /**
     * Builds the next incoming batch number. The bill rule is always the "IncomingBatch" rule.
     * procureCode only selects which existing batches, matched by full name, supply the last counter.
     */
    @Override
    public String getNumber(String procureCode) throws DataException {
        StringBuilder strNumber = new StringBuilder();
        QueryWrapper<BillRuleEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(BillRuleEntity::getEnCode, "IncomingBatch");
        BillRuleEntity entity = billRuleMapper.selectOne(queryWrapper);
        if (entity != null) {
            // startNumber is stored as text and must parse as an integer, or NumberFormatException
            // is thrown.
            Integer startNumber = Integer.parseInt(entity.getStartNumber());
            String dateFor = entity.getDateFormat();
            QueryWrapper<ErpBatchEntity> entityQueryWrapper=new QueryWrapper<>();
            // Batches are matched on full name equal to procureCode, newest first, so element 0 is
            // the batch whose counter is continued.
            entityQueryWrapper.lambda().eq(ErpBatchEntity::getFullName,procureCode);
            entityQueryWrapper.lambda().orderByDesc(ErpBatchEntity::getCreatorTime);
            List<ErpBatchEntity> erpBatchEntities=erpBatchMapper.selectList(entityQueryWrapper);
            if (CollectionUtil.isNotEmpty(erpBatchEntities)){
                String lastChar = "";
                // Batches longer than 10 characters keep a two-character counter, shorter ones a
                // one-character counter. A 12-character batch ending in 07 gives 7, a 9-character
                // batch ending in 3 gives 3. The suffix must be digits for Integer.valueOf.
                if (erpBatchEntities.get(0).getBatch().length()>10){
                    lastChar = erpBatchEntities.get(0).getBatch().substring(erpBatchEntities.get(0).getBatch().length()-2);
                }else{
                    lastChar = erpBatchEntities.get(0).getBatch().substring(erpBatchEntities.get(0).getBatch().length()-1);
                }
                entity.setThisNumber(Integer.valueOf(lastChar));
                if(!"no".equals(dateFor)){
                    String thisDate=  DateUtil.dateNow(entity.getDateFormat());
                    // The date part sits just before the digit-wide counter and is
                    // dateFor.length() characters long. That equals the formatted date's length
                    // only for fixed-width patterns. With pattern yyyyMMdd, digit 2 and a
                    // 14-character batch, the slice is characters 4 to 12.
                    String serialDate=   erpBatchEntities.get(0).getBatch().substring(erpBatchEntities.get(0).getBatch().length()-dateFor.length()-entity.getDigit(),erpBatchEntities.get(0).getBatch().length()-entity.getDigit());

                    // A batch stamped with another date than today restarts the counter, so
                    // numbering begins again each day when the rule carries a date.
                    if(!serialDate.equals(thisDate)){
                        entity.setThisNumber(0);
                    }
                }
            }else{
                // No earlier batch for this name means the counter starts from zero.
                entity.setThisNumber(0);
            }

            strNumber.append(entity.getPrefix());
            if(!"no".equals(dateFor)){
                strNumber.append( DateUtil.dateNow(entity.getDateFormat()));
            }
            // Result is prefix, then today's date unless the format is "no", then startNumber plus
            // the last counter padded to digit places with '0'. With start 1 and last counter 7
            // the counter part is built from 8.
            strNumber.append(PadUtil.padRight(String.valueOf(startNumber + entity.getThisNumber()),entity.getDigit(),'0'));
        } else {
            // A missing IncomingBatch rule stops numbering with a DataException.
            throw new DataException("单据规则不存在");
        }
        return strNumber.toString();
    }

    @Override
    public List<ErpEnterListInvoiceVo> getPurchaseInvoice(String enCode) throws DataException {
            return null;
    }

    public Integer getHarvestNumber(String code,String materialCode) {
        LambdaQueryWrapper<ErpEnterEntity> lambdaQueryWrapper = new LambdaQueryWrapper();
        // Matches on contract code and material code together; the received quantity of that
        // record is returned, and 0 when none exists.
        lambdaQueryWrapper.eq(ErpEnterEntity::getProcureCode, code);
        lambdaQueryWrapper.eq(ErpEnterEntity::getCode,materialCode);
        ErpEnterEntity one = this.getOne(lambdaQueryWrapper);
        if (ObjectUtil.isNotEmpty(one)) {
            return one.getReceiveNumber();
        } else {
            return 0;
        }
    }

    public void save(RkContractProcureEntity rkContractProcureEntity, List<RkpurchaseapplydetaillistEntity> purchaseList) {
        // Entities are collected first and written with one saveBatch after the loop.
        List<ErpEnterEntity> entities = new ArrayList<>();
        UserInfo userInfo = userProvider.get();
        purchaseList.stream().forEach(purchase -> {
            ErpEnterEntity entity = new ErpEnterEntity();
            // Detail rows whose material code finds no material are skipped without error; name,
            // brand, model, properties and type come from the material, not from the row.
            ErpMaterialEntity materialInfo = erpMaterialService.getCodeInfo(purchase.getMaterialCode());
            if(ObjectUtil.isNotEmpty(materialInfo)){
                entity.setId(RandomUtil.uuId());
                entity.setApplyTaxRate(purchase.getApplyTaxRate());
                // The company is the current user's organization, read once before the loop.
                entity.setCompanyId(userInfo.getOrganizeId());
                entity.setProcureCode(rkContractProcureEntity.getProcureCode());
                entity.setProcureName(rkContractProcureEntity.getProcureName());
                entity.setBrand(materialInfo.getBrand());
                entity.setFullName(materialInfo.getFullName());
                entity.setCode(materialInfo.getCode());
                entity.setModel(materialInfo.getModel());
                entity.setProperties(materialInfo.getProperties());
                entity.setMaterialType(materialInfo.getMaterialTypeId());
                entity.setSupplier(purchase.getSupplierName());
                entity.setPrice(purchase.getApplyPrice());
                entity.setMarketId(purchase.getXsCode());
                // intValue drops any fractional part of the applied count.
                entity.setNumber(purchase.getApplyCount().intValue());
                entity.setBuyer(purchase.getApplyBuyer());
                // Received, checked and returned counts all start at zero for a new record.
                entity.setReceiveNumber(0);
                entity.setCheckNumber(0);
                entity.setRetreatNumber(0);
                entity.setCreatorTime(new Date());
                entity.setCreatorUserId(userInfo.getUserId());
                entity.setApplyCode(purchase.getApplyCode());
                entities.add(entity);
            }

        });
        this.saveBatch(entities);
    }

    @Override
    public Map<String, Object> importPreview(List<ErpEnterImportVO> fileImportList) {
        List<Map<String, Object>> dataRow = new ArrayList<>();
        List<Map<String, Object>> columns = new ArrayList<>();
        // A null list gives empty dataRow and columns lists.
        if (fileImportList != null) {
            String msg = "";
            for (int i = 0; i < fileImportList.size(); i++) {
                Map<String, Object> dataRowMap = new HashMap<>();
                ErpEnterImportVO model = fileImportList.get(i);
                // The nine keys copy the row's fields in the same order as the column labels from
                // getColumns(1) to getColumns(9).
                dataRowMap.put("procureCode", model.getProcureCode());
                dataRowMap.put("marketId", model.getMarketId());
                dataRowMap.put("supplier", model.getSupplier());
                dataRowMap.put("buyer", model.getBuyer());
                dataRowMap.put("code", model.getCode());
                dataRowMap.put("number", model.getNumber());
                dataRowMap.put("price", model.getPrice());
                dataRowMap.put("applyTaxRate", model.getApplyTaxRate());
                dataRowMap.put("creatorTime", model.getCreatorTime());
                dataRow.add(dataRowMap);
            }
            // Keys 1 to 9 describe the nine fields each data row carries.
            for (int i = 1; i < 10; i++) {
                Map<String, Object> columnsMap = new HashMap<>();
                columnsMap.put("AllowDBNull", true);
                columnsMap.put("AutoIncrement", false);
                columnsMap.put("AutoIncrementSeed", 0);
                columnsMap.put("AutoIncrementStep", 1);
                // Caption and column name are the same label; every other descriptor field is a
                // fixed value, and Table holds the whole import list on each column.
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


    private String getColumns(Integer key) {
        // The map is rebuilt on every call; keys outside 1 to 9 return null.
        Map<Integer, String> map = new HashMap<>();
        map.put(1, "采购合同号");
        map.put(2, "销售合同号");
        map.put(3, "供应商");
        map.put(4, "采购员");
        map.put(5, "物料编码");
        map.put(6, "数量");
        map.put(7, "单价");
        map.put(8, "税率");
        map.put(9, "创建日期");
        return map.get(key);
    }
    @Override
    public ErpEnterImportReturnVO importData(List<ErpEnterImportVO> dataList) {
        String msg = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        sdf.format(new Date());
        List<String> errorMsgList = CollectionUtil.list(false);
        List<ErpEnterImportVO> errorList = CollectionUtil.list(false);
        List<ErpEnterEntity> successList = CollectionUtil.list(false);
        // Tax-rate options come from one dictionary; an imported rate must equal an option's full
        // name exactly, so "13%" matches only an option named "13%".
        List<DictionaryDataEntity> taxList = dictionaryDataService.getList("4360623057975783731");
        // All materials and all procurement and sales contracts are loaded once, and each row is
        // then checked in memory without further queries.
        List<ErpMaterialEntity> materialList = erpMaterialService.list();
        List<RkProcureManageEntity> proManagerList = rkProcureManageService.list();
        List<RkContractEntity> contractList = rkContractService.list();

        //非空校验
        for (ErpEnterImportVO model : dataList) {
            // Marks where this row's messages begin in the shared list, so they can be copied out
            // later.
            int firstMsg = errorMsgList.size();
            //物料校验
            if (ObjectUtil.isEmpty(model.getCode())) {
                model.setErrMsg("物料编码不能为空");
                errorMsgList.add(model.getErrMsg());
            } else {
                // Material codes are compared with equals, so case and surrounding spaces must
                // match.
                List<ErpMaterialEntity> tempMaterial = materialList.stream().filter(a -> a.getCode().equals(model.getCode())).collect(Collectors.toList());
                if (!CollectionUtil.isNotEmpty(tempMaterial)) {
                    model.setErrMsg("物料编码不存在");
                    errorMsgList.add(model.getErrMsg());
                }
            }
            //合同校验
            if (ObjectUtil.isEmpty(model.getProcureCode())) {
                model.setErrMsg("采购合同号不能为空");
                errorMsgList.add(model.getErrMsg());
            } else {
                List<RkProcureManageEntity> tempPro = proManagerList.stream().filter(a -> a.getProcureCode().equals(model.getProcureCode())).collect(Collectors.toList());
                if (CollectionUtil.isNotEmpty(tempPro)) {
                    // A single matching contract yields its id; this id is used later to load the
                    // contract's name, supplier and buyer.
                    model.setProcureId(tempPro.stream().map(RkProcureManageEntity::getId).collect(Collectors.joining("")));
                } else {
                    model.setErrMsg("采购合同号不存在");
                    errorMsgList.add(model.getErrMsg());
                }
            }

            //销售合同号
            if (!ObjectUtil.isEmpty(model.getMarketId())) {
                List<RkContractEntity> tempContract = contractList.stream().filter(a -> a.getContractCode().equals(model.getMarketId())).collect(Collectors.toList());
                if (CollectionUtil.isNotEmpty(tempContract)) {
                    model.setContractId(tempContract.stream().map(RkContractEntity::getId).collect(Collectors.joining("")));
                } else {
                    model.setErrMsg("销售合同号不存在");
                    errorMsgList.add(model.getErrMsg());
                }
            }

            //数量
            if (ObjectUtil.isEmpty(model.getNumber())) {
                model.setErrMsg("数量不能为空");
                errorMsgList.add(model.getErrMsg());
            }

            //单价
            if (ObjectUtil.isEmpty(model.getPrice())) {
                model.setErrMsg("单价不能为空");
                errorMsgList.add(model.getErrMsg());
            }

            //税率
            if (ObjectUtil.isEmpty(model.getApplyTaxRate())) {
                model.setErrMsg("税率不能为空");
                errorMsgList.add(model.getErrMsg());
            } else {
                // The rate must contain "%" before the dictionary lookup, so 13 without a percent
                // sign is rejected even if 13% exists.
                if (!model.getApplyTaxRate().contains("%")) {
                    model.setErrMsg("税率请填写百分比文本");
                    errorMsgList.add(model.getErrMsg());
                } else {
                    List<DictionaryDataEntity> tempTax = taxList.stream().filter(a -> a.getFullName().equals(model.getApplyTaxRate())).collect(Collectors.toList());
                    if (CollectionUtil.isNotEmpty(tempTax)) {
                        model.setApplyTaxRateId(tempTax.stream().map(a -> a.getId()).collect(Collectors.joining("")));
                    } else {
                        model.setErrMsg("税率未在档案范围");
                        errorMsgList.add(model.getErrMsg());
                    }
                }
            }

            if (StringUtils.isNotEmpty(model.getErrMsg())) {
                // errorMsgList is shared by all rows, so each failing row gets its own copy of the
                // messages added for it. errMsg keeps only the last failure found for that row.
                model.setErrMsgList(new ArrayList<>(errorMsgList.subList(firstMsg, errorMsgList.size())));
                errorList.add(model);
            }
        }

        //如果存在问题数据 则不执行数据导入
        if (CollectionUtil.isEmpty(errorMsgList)) {
            UserInfo userInfo = userProvider.get();
            for (ErpEnterImportVO model : dataList) {
                ErpEnterEntity entity = new ErpEnterEntity();
                entity.setId(RandomUtil.uuId());
                entity.setApplyTaxRate(model.getApplyTaxRateId());
                entity.setCompanyId(userInfo.getOrganizeId());
                entity.setProcureCode(model.getProcureCode());
                // Loaded by the id found during checking; supplier and buyer below come from this
                // contract, not from the sheet's supplier and buyer columns.
                RkProcureManageEntity rkProcureManageEntity = rkProcureManageService.getInfo(model.getProcureId());
                entity.setProcureName(rkProcureManageEntity.getProcureName());
                // The material is fetched again by code to copy its descriptive fields.
                ErpMaterialEntity materialInfo = erpMaterialService.getCodeInfo(model.getCode());
                entity.setBrand(materialInfo.getBrand());
                entity.setFullName(materialInfo.getFullName());
                entity.setCode(materialInfo.getCode());
                entity.setModel(materialInfo.getModel());
                entity.setProperties(materialInfo.getProperties());
                entity.setMaterialType(materialInfo.getMaterialTypeId());
                entity.setSupplier(rkProcureManageEntity.getSupplierName());
                entity.setPrice(model.getPrice());
                entity.setMarketId(model.getMarketId());
                // intValue drops any fractional part of the imported quantity.
                entity.setNumber(model.getNumber().intValue());
                entity.setBuyer(rkProcureManageEntity.getCreatorUserId());
                entity.setReceiveNumber(0);
                entity.setCheckNumber(0);
                entity.setRetreatNumber(0);
                // A row without a creation date gets the current time.
                entity.setCreatorTime(ObjectUtil.isEmpty(model.getCreatorTime())?new Date():model.getCreatorTime());
                entity.setCreatorUserId(userInfo.getUserId());
                // The apply code is set only when the row carries one.
                if (StrUtil.isNotEmpty(model.getApplyCode())) {
                    entity.setApplyCode(model.getApplyCode());
                }
                successList.add(entity);
            }
            // All checked rows are inserted in one saveBatch.
            this.saveBatch(successList);
        }
        ErpEnterImportReturnVO vo = new ErpEnterImportReturnVO();
        vo.setSnum(successList.size());
        vo.setFnum(errorList.size());
        // Result type 1 means some rows failed; their records, carrying the error messages, are
        // copied through JSON into failResult. Type 0 means none failed.
        if (vo.getFnum() > 0) {
            vo.setResultType(1);
            vo.setFailResult(JsonUtil.getJsonToList(errorList, ErpEnterImportVO.class));
            return vo;
        } else {
            vo.setResultType(0);
            return vo;
        }
    }

    @Override
    public String getApplyCode(String procureCode,String code){
        String res="";
        // Either code being empty returns an empty string without querying.
        if(StrUtil.isNotEmpty(procureCode) && StrUtil.isNotEmpty(code)){
            QueryWrapper<RkpurchaseapplydetaillistEntity> queryWrapper = new QueryWrapper<>();
            queryWrapper.lambda().eq(RkpurchaseapplydetaillistEntity::getHtCode, procureCode);
            queryWrapper.lambda().eq(RkpurchaseapplydetaillistEntity::getMaterialCode, code);
            // Only detail rows with closeFlowStatus 0 and a non-null apply code are read.
            queryWrapper.lambda().eq(RkpurchaseapplydetaillistEntity::getCloseFlowStatus, 0);
            queryWrapper.lambda().isNotNull(RkpurchaseapplydetaillistEntity::getApplyCode);
            List<RkpurchaseapplydetaillistEntity> list = rkpurchaseapplydetaillistService.list(queryWrapper);
            if(CollectionUtil.isNotEmpty(list)){
                // Apply codes are de-duplicated in list order and joined by commas, so rows A1,
                // A1, B2 give "A1,B2".
                res = list.stream().map(RkpurchaseapplydetaillistEntity::getApplyCode).distinct().collect(Collectors.joining(","));
            }
        }
        return res;
    }
}
