/*
 * Keeps per-warehouse stock rows, one per warehouse and material code, on top of the MyBatis-Plus
 * ServiceImpl for ErpWarehouseMapper. The listing methods build a QueryWrapper from optional
 * substring filters and a sort column resolved by reflection, then page it with MyBatis-Plus or
 * PageHelper. computePriceAtAddStorage folds an incoming storage record into stock and spreads a
 * weighted average price over every row of that material. warehouseAllocation deducts stock under
 * a version check, then writes outbound and storage-record rows. For allocations it also credits
 * the receiving warehouse, and for sales it moves the consuming-detail counts and the apply
 * status. The version column counts changes to a row, and checkVersion compares it with the value
 * a caller last saw.
 */
package com.zenrelix.erp.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.erp.entity.ErpConsumingApplyEntity;
import com.zenrelix.erp.entity.ErpConsumingDetailEntity;
import com.zenrelix.erp.entity.ErpEntrepotEntity;
import com.zenrelix.erp.entity.ErpOutboundEntity;
import com.zenrelix.erp.entity.ErpStorageRecordsEntity;
import com.zenrelix.erp.entity.ErpWarehouseEntity;
import com.zenrelix.erp.mapper.ErpWarehouseMapper;
import com.zenrelix.erp.model.erpWarehouse.ErpWarehouseDetailListVO;
import com.zenrelix.erp.model.erpWarehouse.ErpWarehousePagination;
import com.zenrelix.erp.model.erpoutbound.ErpOutboundCrForm;
import com.zenrelix.erp.service.ErpConsumingApplyService;
import com.zenrelix.erp.service.ErpConsumingDetailService;
import com.zenrelix.erp.service.ErpEntrepotService;
import com.zenrelix.erp.service.ErpOutboundService;
import com.zenrelix.erp.service.ErpStorageRecordsService;
import com.zenrelix.erp.service.ErpWarehouseService;
import com.zenrelix.erp.util.Constants;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.github.pagehelper.util.StringUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service, so the autowired services below are injected before any method
 * runs.
 */
@Service
public class ErpWarehouseServiceImpl extends ServiceImpl<ErpWarehouseMapper, ErpWarehouseEntity> implements ErpWarehouseService {

    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;
    /**
     * Supplies the entrepot record whose type decides whether an intake gets its own stock row
     * instead of being averaged in.
     */
    @Autowired
    private ErpEntrepotService erpEntrepotService;
    @Autowired
    private ErpOutboundService erpOutboundService;
    @Autowired
    private ErpStorageRecordsService erpStorageRecordsService;

    @Autowired
    private ErpWarehouseMapper erpWarehouseMapper;

    @Autowired
    private ErpConsumingApplyService erpConsumingApplyService;

    @Autowired
    private ErpConsumingDetailService erpConsumingDetailService;


    /**
     * Each non-empty filter among companyId, warehouseId and materialCode adds a LIKE (substring)
     * match, so warehouseId "W1" also matches "W12". The result is whatever setData returns after
     * it stores the page records and total on the pagination object.
     */
    @Override
    public List<ErpWarehouseEntity> getList(ErpWarehousePagination erpWarehousePagination) {
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;

        int erpWarehouseNum = 0;
        QueryWrapper<ErpWarehouseEntity> erpWarehouseQueryWrapper = new QueryWrapper<>();
        if (StringUtil.isNotEmpty(erpWarehousePagination.getCompanyId())) {
            erpWarehouseNum++;
            erpWarehouseQueryWrapper.lambda().like(ErpWarehouseEntity::getCompanyId, erpWarehousePagination.getCompanyId());
        }

        if (StringUtil.isNotEmpty(erpWarehousePagination.getWarehouseId())) {
            erpWarehouseNum++;
            erpWarehouseQueryWrapper.lambda().like(ErpWarehouseEntity::getWarehouseId, erpWarehousePagination.getWarehouseId());
        }

        if (StringUtil.isNotEmpty(erpWarehousePagination.getMaterialCode())) {
            erpWarehouseNum++;
            erpWarehouseQueryWrapper.lambda().like(ErpWarehouseEntity::getMaterialCode, erpWarehousePagination.getMaterialCode());
        }


        // AllIdList is still empty at this point, so no id restriction is added.
        if (AllIdList.size()>0) {
            erpWarehouseQueryWrapper.lambda().in(ErpWarehouseEntity::getId, AllIdList);
        }
        //排序
        if (StringUtil.isEmpty(erpWarehousePagination.getSidx())) {
            // Without a requested sort column, the newest ids come first.
            erpWarehouseQueryWrapper.lambda().orderByDesc(ErpWarehouseEntity::getId);
        } else {
            try {
                String sidx = erpWarehousePagination.getSidx();
                ErpWarehouseEntity entity = new ErpWarehouseEntity();
                // sidx must be the exact name of a field declared on ErpWarehouseEntity itself. An
                // unknown name throws NoSuchFieldException, which is printed, and the query is
                // then left without any ordering.
                Field declaredField = entity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                // The sort uses the database column named in the field's TableField annotation
                // rather than the Java property name.
                TableField annotation = declaredField.getAnnotation(TableField.class);
                String value = annotation.value();
                // Only a sort value of "asc", in any letter case, sorts ascending. Every other
                // value sorts descending.
                erpWarehouseQueryWrapper = "asc".equals(erpWarehousePagination.getSort().toLowerCase()) ? erpWarehouseQueryWrapper.orderByAsc(value ) : erpWarehouseQueryWrapper.orderByDesc(value);
            }
            catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // total is still 0 here, so this branch is taken and the paged query runs.
        if (total > 0 && AllIdList.size()>0 || total == 0){
            Page<ErpWarehouseEntity> page = new Page<>(erpWarehousePagination.getCurrentPage(), erpWarehousePagination.getPageSize());
            // page() runs a count plus a limited select, filling both the records and the total
            // used by setData.
            IPage<ErpWarehouseEntity> userIPage = this.page(page, erpWarehouseQueryWrapper);
            return erpWarehousePagination.setData(userIPage.getRecords(), userIPage.getTotal());
        }else {
            List<ErpWarehouseEntity> list = new ArrayList<>();
            return erpWarehousePagination.setData(list, list.size());
        }
    }

    /**
     * Pages a mapper query that joins warehouse details. The same VO carries both the filters and
     * the page settings.
     */
    @Override
    public List getListAllInfo(ErpWarehouseDetailListVO erpWarehousePagination) {

        // PageHelper applies only to the next query on this thread, so startPage must stay
        // directly before the mapper call. The page values are narrowed to int.
        PageHelper.startPage((int) erpWarehousePagination.getCurrentPage(), (int) erpWarehousePagination.getPageSize());
        List<ErpWarehouseDetailListVO> warehouseComprehensiveInfo = baseMapper.getWarehouseComprehensiveInfo(erpWarehousePagination);
        // PageInfo reads the total that PageHelper attached to the returned list.
        PageInfo<ErpWarehouseDetailListVO> pageInfo = new PageInfo<>(warehouseComprehensiveInfo);
        return erpWarehousePagination.setData(pageInfo.getList(),pageInfo.getTotal());
    }

    /**
     * Uses the same filters and sort as getList. dataType decides whether the result is paged.
     */
    @Override
    public List<ErpWarehouseEntity> getTypeList(ErpWarehousePagination erpWarehousePagination, String dataType) {
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;

        int erpWarehouseNum = 0;
        QueryWrapper<ErpWarehouseEntity> erpWarehouseQueryWrapper = new QueryWrapper<>();
        if (StringUtil.isNotEmpty(erpWarehousePagination.getCompanyId())) {
            erpWarehouseNum++;
            erpWarehouseQueryWrapper.lambda().like(ErpWarehouseEntity::getCompanyId, erpWarehousePagination.getCompanyId());
        }

        if (StringUtil.isNotEmpty(erpWarehousePagination.getWarehouseId())) {
            erpWarehouseNum++;
            erpWarehouseQueryWrapper.lambda().like(ErpWarehouseEntity::getWarehouseId, erpWarehousePagination.getWarehouseId());
        }

        if (StringUtil.isNotEmpty(erpWarehousePagination.getMaterialCode())) {
            erpWarehouseNum++;
            erpWarehouseQueryWrapper.lambda().like(ErpWarehouseEntity::getMaterialCode, erpWarehousePagination.getMaterialCode());
        }


        if (AllIdList.size()>0) {
            erpWarehouseQueryWrapper.lambda().in(ErpWarehouseEntity::getId, AllIdList);
        }
        //排序
        if (StringUtil.isEmpty(erpWarehousePagination.getSidx())) {
            erpWarehouseQueryWrapper.lambda().orderByDesc(ErpWarehouseEntity::getId);
        } else {
            try {
                String sidx = erpWarehousePagination.getSidx();
                ErpWarehouseEntity entity = new ErpWarehouseEntity();
                Field declaredField = entity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                TableField annotation = declaredField.getAnnotation(TableField.class);
                String value = annotation.value();
                erpWarehouseQueryWrapper = "asc".equals(erpWarehousePagination.getSort().toLowerCase()) ? erpWarehouseQueryWrapper.orderByAsc(value ) : erpWarehouseQueryWrapper.orderByDesc(value);
            }
            catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

       // Only "0" gives a paged result stored on the pagination object. Any other value, null
       // included, returns every matching row unpaged.
       if ("0".equals(dataType)) {
           if (total > 0 && AllIdList.size()>0 || total == 0){
               Page<ErpWarehouseEntity> page = new Page<>(erpWarehousePagination.getCurrentPage(), erpWarehousePagination.getPageSize());
               IPage<ErpWarehouseEntity> userIPage = this.page(page, erpWarehouseQueryWrapper);
               return erpWarehousePagination.setData(userIPage.getRecords(), userIPage.getTotal());
           }else {
               List<ErpWarehouseEntity> list = new ArrayList<>();
               return erpWarehousePagination.setData(list, list.size());
           }
       }else {
           return this.list(erpWarehouseQueryWrapper);
       }
    }

    @Override
    public ErpWarehouseEntity getInfo(String id) {
        QueryWrapper<ErpWarehouseEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ErpWarehouseEntity::getId, id);
        // Returns null when no row has this id.
        return this.getOne(queryWrapper);
    }

    @Override
    public ErpWarehouseEntity getInfoByWarehouseIdAndMaterialCode(String warehouseId , String materialCode) {
        QueryWrapper<ErpWarehouseEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ErpWarehouseEntity::getWarehouseId, warehouseId).eq(ErpWarehouseEntity::getMaterialCode,materialCode);
        return this.getOne(queryWrapper);
    }

    @Override
    public List<ErpWarehouseEntity> getListByWarehouseId(String warehouseId) {
        QueryWrapper<ErpWarehouseEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ErpWarehouseEntity::getWarehouseId, warehouseId);
        return this.list(queryWrapper);
    }

    @Override
    public void create(ErpWarehouseEntity entity) {
        this.save(entity);
    }

    @Override
    public boolean update(String id, ErpWarehouseEntity entity) {
        // The id argument overrides any id carried by the entity, so the row updated is always the
        // one named by id. Returns false when no row was changed.
        entity.setId(id);
        return this.updateById(entity);
    }

    @Override
    public List<ErpWarehouseEntity> getListByMateriaCode(String materialCode, String companyId) {
        QueryWrapper<ErpWarehouseEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ErpWarehouseEntity::getMaterialCode, materialCode);
        if (!StrUtil.isBlank(companyId)) {
            queryWrapper.lambda().eq(ErpWarehouseEntity::getCompanyId, companyId);
        }
        return this.list(queryWrapper);
    }

    @Override
    public Boolean computePriceAtAddStorage(ErpStorageRecordsEntity recordsEntity) {
        ErpWarehouseEntity warehouseEntity = JsonUtil.getJsonToBean(recordsEntity, ErpWarehouseEntity.class);
        //根据物品编码查询  得到仓库总数以及单位总价格
        List<ErpWarehouseEntity> listByMateriaCode = baseMapper.getListByMateriaCode(warehouseEntity);
        // With pricing scheme "individualPricing" the existing rows are ignored. The intake is
        // then handled like a first arrival and keeps its own price.
        if (StrUtil.isNotEmpty(recordsEntity.getPricingScheme()) && StrUtil.equals("individualPricing", recordsEntity.getPricingScheme())) {
            listByMateriaCode = new ArrayList<>();
        }
        ErpEntrepotEntity entrepot = erpEntrepotService.getCode(recordsEntity.getWarehouseId());
        // A step-type entrepot also bypasses averaging and gets a separate row at the record's
        // price.
        Boolean flag = entrepot.getEntrepotType().equals(Constants.STEP_ENTREPOT);
        //本次进货的总价
        BigDecimal totalPrice = recordsEntity.getPrice().multiply(new BigDecimal(recordsEntity.getAmount()));
        //本次进货的数量
        Integer amount = recordsEntity.getAmount();
        // Only a placeholder, because both branches below overwrite it.
        BigDecimal averagePrice = new BigDecimal(0.0);
        if (listByMateriaCode.isEmpty() || flag) {
            // Nothing to average against, so the incoming unit price stands.
            averagePrice = recordsEntity.getPrice();
        } else {
            // Adds each existing row's price times amount to the intake value. Example: intake 10
            // at 5.00 gives 50; rows of 20 at 4.00 and 10 at 6.00 add 80 and 60, making 190 over
            // 40 units.
            for (ErpWarehouseEntity erpWarehouseEntity : listByMateriaCode) {
                totalPrice = totalPrice.add(erpWarehouseEntity.getPrice().multiply(new BigDecimal(erpWarehouseEntity.getAmount())));
                amount = amount + erpWarehouseEntity.getAmount();
            }
            //计算算数平均数  总金额/总数量
            averagePrice = totalPrice.divide(new BigDecimal(amount), 2, RoundingMode.HALF_UP);
        }
        // Inserts a fresh row copied from the record at version 1. In this case averagePrice is
        // not applied.
        if (listByMateriaCode.isEmpty() || flag){
            ErpWarehouseEntity newWarehouseEntity = JsonUtil.getJsonToBean(recordsEntity, ErpWarehouseEntity.class);
            newWarehouseEntity.setVersion(1);
            this.save(newWarehouseEntity);
            return true;
        }
        //拿到仓库id 跟进货仓库id一致的数据 修改
        List<ErpWarehouseEntity> intakeWarehouseRows = listByMateriaCode.stream().filter(item -> item.getWarehouseId().equals(recordsEntity.getWarehouseId())).collect(Collectors.toList());
        // When the receiving warehouse has no row for this material yet, a new one is inserted
        // with a new uuid, version 1 and the average price. It keeps the values converted from the
        // record.
        if (ObjectUtil.isEmpty(intakeWarehouseRows)){
            warehouseEntity.setId(RandomUtil.uuId());
            warehouseEntity.setVersion(1);
            warehouseEntity.setPrice(averagePrice);
            this.save(warehouseEntity);
        }
        {
            // Every existing row of the material, in any warehouse, is repriced to the average and
            // has its version bumped. The row inserted just above is not in this list, so it is
            // not touched again.
            for (ErpWarehouseEntity erpWarehouseEntity : listByMateriaCode) {
                erpWarehouseEntity.setPrice(averagePrice);
                if (erpWarehouseEntity.getWarehouseId().equals(recordsEntity.getWarehouseId())){
                    // Only the receiving warehouse's row gains the intake quantity. Example: 20 on
                    // hand plus 10 arriving gives 30.
                    erpWarehouseEntity.setAmount(erpWarehouseEntity.getAmount() + recordsEntity.getAmount());
                }
                erpWarehouseEntity.setVersion(erpWarehouseEntity.getVersion() + 1);
                baseMapper.updateById(erpWarehouseEntity);
            }
            List<ErpWarehouseEntity> warehouseEntityList = listByMateriaCode.stream().filter(item -> item.getMaterialCode().equals(recordsEntity.getMaterialCode())).collect(Collectors.toList());

            return true;
        }
    }

    @Override
    public Boolean checkVersion(String id , Integer version) {
        ErpWarehouseEntity erpWarehouseEntity = baseMapper.selectById(id);
        // Objects.equals treats two nulls as equal. Any other difference returns false.
        if (Objects.equals(erpWarehouseEntity.getVersion(), version)){
            return true;
        }
        return false;
    }

    @Override
    public Boolean warehouseAllocation(String id, ErpOutboundCrForm erpOutboundCrForm) {
        //拿到出库的申请的id判断去数据库拿的版本与传来的版本是否一致
        Boolean flag = checkVersion(id, erpOutboundCrForm.getVersion());
        //出库的数据库信息
        ErpWarehouseEntity erpWarehouseEntity = baseMapper.selectById(id);
        //调入仓库没有该物品时用作新库存记录的模板
        ErpWarehouseEntity oldWarehouseEntity = getInfo(id);
        // Refuses a stale version, a negative quantity, or a quantity above stock. Example: 5 on
        // hand and 7 requested gives -2, so the call returns false, while 5 requested leaves 0 and
        // is allowed. oldWarehouseEntity is a separate read, so the deduction below does not
        // change the template.
        if (!flag || erpOutboundCrForm.getAmount() < 0 || (flag && (erpWarehouseEntity.getAmount()-erpOutboundCrForm.getAmount()) < 0)){
            return false;
        }
        // Stock is reduced and the version bumped in one update that only matches the version
        // read, so a second request built on the same version changes no row and is refused.
        erpWarehouseEntity.setAmount(erpWarehouseEntity.getAmount() - erpOutboundCrForm.getAmount());
        erpWarehouseEntity.setVersion(erpWarehouseEntity.getVersion() + 1);
        //修改仓库库存存量
        if (baseMapper.update(erpWarehouseEntity, new LambdaQueryWrapper<ErpWarehouseEntity>().eq(ErpWarehouseEntity::getId, id).eq(ErpWarehouseEntity::getVersion, erpOutboundCrForm.getVersion())) == 0) {
            // Leaves before any outbound or storage record is written, so a refused request
            // changes nothing else.
            return false;
        }
        //向出库表写入数据
        ErpOutboundEntity outboundEntity = JsonUtil.getJsonToBean(erpOutboundCrForm, ErpOutboundEntity.class);
        // Batch and apply code are set explicitly from the form instead of relying on the JSON
        // conversion.
        outboundEntity.setBatch(erpOutboundCrForm.getBatch());//领用 批号
        outboundEntity.setApplyCode(erpOutboundCrForm.getPutStorageApplyCode());
        erpOutboundService.save(outboundEntity);
        //添加直接出库数据 到明细
        ErpStorageRecordsEntity recordsEntity = JsonUtil.getJsonToBean(erpOutboundCrForm, ErpStorageRecordsEntity.class);
        // The outgoing side is recorded against warehouseIdOut with a negative amount. Moving 3
        // units writes -3 here.
        recordsEntity.setWarehouseId(erpOutboundCrForm.getWarehouseIdOut());
        recordsEntity.setAmount(-erpOutboundCrForm.getAmount());
        recordsEntity.setApplyCode(erpOutboundCrForm.getPutStorageApplyCode());//入库 申请编码
        recordsEntity.setBatch(erpOutboundCrForm.getBatch());//入库  批号
        recordsEntity.setErpStorageRecordsId(erpOutboundCrForm.getErpStorageRecordsId());//入库  记录明细id
        recordsEntity.setConsumingId(erpOutboundCrForm.getConsumingId());//售出 时用来修改
        //出库的时候 也要得到当前物品设置到合同id
        if (StringUtil.isNotEmpty(erpOutboundCrForm.getConsumingId())) {
            //设置 合同id
            ErpConsumingApplyEntity consumingApplyEntity = erpConsumingApplyService.getInfo(erpOutboundCrForm.getConsumingId());
            // The contract id is copied only when the consuming apply exists.
            if (ObjectUtil.isNotEmpty(consumingApplyEntity)) {
                recordsEntity.setContractId(consumingApplyEntity.getContractId());
            }
        }
        // The records are collected so both sides of an allocation are saved in one saveBatch
        // call.
        List<ErpStorageRecordsEntity> storageRecords = new ArrayList<>();
        storageRecords.add(recordsEntity);
        if (erpOutboundCrForm.getType().equals(Constants.ALLOCATION)){
            // Copies the outgoing record so the receiving record can be changed without altering
            // it. A new uuid keeps the two ids distinct, and the amount becomes positive, e.g. +3
            // against warehouseIdEnter.
            ErpStorageRecordsEntity storageRecordsEntity = ObjectUtil.clone(recordsEntity);
            storageRecordsEntity.setId(RandomUtil.uuId());
            storageRecordsEntity.setWarehouseId(erpOutboundCrForm.getWarehouseIdEnter());//入库 调拨
            storageRecordsEntity.setAmount(erpOutboundCrForm.getAmount());//入库 调拨
            storageRecordsEntity.setApplyCode(erpOutboundCrForm.getPutStorageApplyCode());//入库 调拨
            storageRecordsEntity.setBatch(erpOutboundCrForm.getBatch());//入库 调拨
            storageRecordsEntity.setErpStorageRecordsId(erpOutboundCrForm.getErpStorageRecordsId());
            storageRecords.add(storageRecordsEntity);
        }
        erpStorageRecordsService.saveBatch(storageRecords);

        // For an allocation the receiving warehouse's stock is credited after the records are
        // saved.
        if(erpOutboundCrForm.getType().equals(Constants.ALLOCATION)){
            //调拨  调入
            ErpWarehouseEntity warehouseEntity = getInfoByWarehouseIdAndMaterialCode(erpOutboundCrForm.getWarehouseIdEnter(),erpOutboundCrForm.getMaterialCode());
            erpEntrepotService.getInfo(erpOutboundCrForm.getWarehouseIdEnter());
            // With no stock row for the material in the receiving warehouse, the source row is
            // reused as a template. It gets a new id, the receiving warehouse, the moved amount
            // and version 1, and keeps the material, price and other values.
            if (ObjectUtil.isEmpty(warehouseEntity)){
                oldWarehouseEntity.setId(RandomUtil.uuId());
                oldWarehouseEntity.setWarehouseId(erpOutboundCrForm.getWarehouseIdEnter());
                oldWarehouseEntity.setAmount(erpOutboundCrForm.getAmount());
                oldWarehouseEntity.setVersion(1);
                this.save(oldWarehouseEntity);
            }else {
                //为空新增一条 否则直接修改
                warehouseEntity.setAmount(warehouseEntity.getAmount() + erpOutboundCrForm.getAmount());
                warehouseEntity.setVersion(warehouseEntity.getVersion()+1);
                this.updateById(warehouseEntity);
            }

        }

        // A sale moves quantities on the consuming-detail lines and sets the apply's status.
        if (erpOutboundCrForm.getType().equals(Constants.SALE_OUT_STORAGE)) {
            //售出
            ErpConsumingApplyEntity consumingApplyEntity = erpConsumingApplyService.getInfo(erpOutboundCrForm.getConsumingId());
            // Loads every detail line of the apply. Lines for other materials are needed later to
            // decide whether the whole apply is out.
            List<ErpConsumingDetailEntity> listByApplyId = erpConsumingDetailService.getListByApplyId(erpOutboundCrForm.getConsumingId());
            //判断该明细的物品  数量 已出 增加  未出 减少
            List<ErpConsumingDetailEntity> erpDetailEntityList = listByApplyId.stream().filter(i -> i.getMaterialCode().equals(erpOutboundCrForm.getMaterialCode())).collect(Collectors.toList());
            // Stays false unless some line for this material becomes fully out.
            Boolean statusFlag = false;
            //检查物品合法性
            if (!erpDetailEntityList.isEmpty()){
                // Each matching line loses the amount from notOut and gains it in aleardyOut.
                // Example: amount 10, notOut 4, aleardyOut 6 and 4 out gives 0 and 10, which sets
                // statusFlag. With 3 out, notOut would stay at 1.
                for (ErpConsumingDetailEntity erpConsumingDetailEntity : erpDetailEntityList) {
                    int noOut = erpConsumingDetailEntity.getNotOut() - erpOutboundCrForm.getAmount();
                    int aleardyOut = erpConsumingDetailEntity.getAleardyOut() + erpOutboundCrForm.getAmount();
                    if (erpConsumingDetailEntity.getMaterialCode().equals(erpOutboundCrForm.getMaterialCode())) {
                        erpConsumingDetailEntity.setAleardyOut(aleardyOut);
                        erpConsumingDetailEntity.setNotOut(noOut);
                        if (noOut==0 && aleardyOut==erpConsumingDetailEntity.getAmount()) {
                            statusFlag = true;
                        }
                    }
                }
                erpConsumingDetailService.updateBatchById(erpDetailEntityList);
                //判断结果 未出库 = 0   意味着全部出库 否则为 部分出库
                List<ErpConsumingDetailEntity> erpConsumingDetailEntityList = listByApplyId.stream().filter(i -> !i.getMaterialCode().equals(erpOutboundCrForm.getMaterialCode())).collect(Collectors.toList());
                // Any other material with units still not out forces the partial status.
                for (ErpConsumingDetailEntity erpConsumingDetailEntity : erpConsumingDetailEntityList) {
                    if (erpConsumingDetailEntity.getNotOut() != 0){
                        statusFlag =false;
                    }
                }
                //如果为真 全出
                if (statusFlag) {
                    // Every line is out.
                    consumingApplyEntity.setStatus(Constants.ALL_OUT);
                    //未全取
                }else {
                    // Some units remain.
                    consumingApplyEntity.setStatus(Constants.SOME_OUT);
                }
                // Saves the new status through the consuming apply service by the apply's id.
                erpConsumingApplyService.update(consumingApplyEntity.getId(),consumingApplyEntity);
            }
        }
        // A sale with no matching detail lines still returns true, because the stock deduction and
        // records are already saved.
        return true;
    }


    @Override
    public void delete(ErpWarehouseEntity entity) {
        // A null entity is ignored. Otherwise the row is removed by its id alone.
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }
}
