/*
 * Records inspection-and-storage operations against purchase enter rows, and lists them page by
 * page. create always saves one check-operate row. For a "check" request it first adds the
 * quantity to the checked counts of the enter row and of the put-in operate row, resolves an apply
 * code and writes a put-storage record that points back at the new row's id. A positive retreat
 * number also adds a separate "salesReturn" row and raises the enter row's retreat total. getList
 * builds one query from permission conditions, enter rows matching a keyword and a sort column,
 * then pages it.
 */
package com.zenrelix.erp.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.erp.entity.ErpEnterCheckOperateEntity;
import com.zenrelix.erp.entity.ErpEnterEntity;
import com.zenrelix.erp.entity.ErpEnterOperateEntity;
import com.zenrelix.erp.entity.ErpStorageRecordsEntity;
import com.zenrelix.erp.mapper.ErpEnterCheckOperateMapper;
import com.zenrelix.erp.mapper.ErpEnterMapper;
import com.zenrelix.erp.mapper.ErpEnterOperateMapper;
import com.zenrelix.erp.model.enter.ErpEnterPagination;
import com.zenrelix.erp.model.enterOperate.ErpEnterOperateCrForm;
import com.zenrelix.erp.service.ErpEnterCheckOperateService;
import com.zenrelix.erp.service.ErpEnterService;
import com.zenrelix.erp.service.ErpStorageRecordsService;
import com.zenrelix.erp.util.Constants;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.github.pagehelper.util.StringUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 验货入库操作
 *
 */
@Service
public class ErpEnterCheckOperateServiceImpl extends ServiceImpl<ErpEnterCheckOperateMapper, ErpEnterCheckOperateEntity> implements ErpEnterCheckOperateService {

    /**
     * Supplies the current user, whose organize id becomes the company of the storage record.
     */
    @Autowired
    private UserProvider userProvider;

    @Autowired
    private ErpEnterService erpEnterService;

    @Autowired
    private ErpEnterMapper erpEnterMapper;

    /**
     * Loads and updates the put-in operate row named by the form's putId.
     */
    @Autowired
    private ErpEnterOperateMapper erpEnterOperateMapper;
    
    @Autowired
    private AuthorizeService authorizeService;

    @Autowired
    private ErpStorageRecordsService erpStorageRecordsService;
    /**
     * 新建
     *
     * @param erpEnterOperateCrForm
     */
    @Override
    public void create(ErpEnterOperateCrForm erpEnterOperateCrForm) {
        // The id is made up front so the storage record can carry it as inspectionId before this
        // row is saved further down.
        String mainId = RandomUtil.uuId();
        UserInfo userInfo = userProvider.get();
        ErpEnterCheckOperateEntity entity = JsonUtil.getJsonToBean(erpEnterOperateCrForm, ErpEnterCheckOperateEntity.class);
        // The form's id is the enter row's id, so it is kept as enterId; the row's own id is
        // replaced with mainId before saving.
        entity.setEnterId(erpEnterOperateCrForm.getId());
        // 验货入库
        if(erpEnterOperateCrForm.getEnterType().equals("check")){
            // The form's number is a string parsed with Integer.valueOf, so a non-numeric value
            // throws before any row is updated.
            ErpEnterEntity info = erpEnterService.getInfo(erpEnterOperateCrForm.getId());
            //计算待验货数量
            info.setCheckNumber(info.getCheckNumber() + Integer.valueOf(erpEnterOperateCrForm.getNumber()));
            erpEnterMapper.updateById(info);
            ErpEnterOperateEntity erpEnterOperateEntity = erpEnterOperateMapper.selectById(erpEnterOperateCrForm.getPutId());
            // The same quantity is added to the put-in row, e.g. checked 5 plus number 3 gives 8.
            erpEnterOperateEntity.setCheckNumber(erpEnterOperateEntity.getCheckNumber() + Integer.valueOf(erpEnterOperateCrForm.getNumber()));
            // 如果外检不合格入库编辑重新入库外检不合格的数量
            if(ObjectUtil.isNotEmpty(erpEnterOperateCrForm.getRetreatNumber()) && erpEnterOperateCrForm.getRetreatNumber() > 0){
                erpEnterOperateEntity.setRetreatNumber(erpEnterOperateEntity.getRetreatNumber()+erpEnterOperateCrForm.getRetreatNumber());
            }
            // Marks the put-in row fully checked only when checked plus retreated equals its
            // number exactly, e.g. 8 + 2 == 10 sets isCheck to 1. The retreat total already
            // includes this request's retreat, added just above.
            if (erpEnterOperateEntity.getCheckNumber() + erpEnterOperateEntity.getRetreatNumber() == erpEnterOperateEntity.getNumber()) {
                erpEnterOperateEntity.setIsCheck(1);
            }
            erpEnterOperateMapper.updateById(erpEnterOperateEntity);

            //批次单号
            String applyCode = "";
            // Apply code precedence: the put-in row's code, then the enter row's, and only if both
            // are empty one generated from procureCode and code.
            if(StringUtil.isNotEmpty(erpEnterOperateEntity.getApplyCode())) {
                applyCode = erpEnterOperateEntity.getApplyCode();
            } else if(StringUtil.isNotEmpty(info.getApplyCode())) {
                applyCode = info.getApplyCode();
            } else {
                applyCode = erpEnterService.getApplyCode(info.getProcureCode(), info.getCode());
            }
            // 添加到业务的入库记录中
            String putStorageId = RandomUtil.uuId();
            // The enter row is read again for each of code, price, marketId and procureCode, after
            // the checkNumber update above has been written.
            ErpStorageRecordsEntity erpStorageRecordsEntity = ErpStorageRecordsEntity.builder()
                    .id(putStorageId)
                    .companyId(userInfo.getOrganizeId())
                    .warehouseId(erpEnterOperateCrForm.getEntrepot())
                    .materialCode(erpEnterMapper.selectById(erpEnterOperateCrForm.getId()).getCode())
                    .amount(Integer.valueOf(erpEnterOperateCrForm.getNumber()))
                    .price(erpEnterMapper.selectById(erpEnterOperateCrForm.getId()).getPrice())
                    .type(Constants.PUT_STORAGE)
                    .outboundDate(new Date())
                    .contractId(erpEnterMapper.selectById(erpEnterOperateCrForm.getId()).getMarketId())
                    .procureId(erpEnterMapper.selectById(erpEnterOperateCrForm.getId()).getProcureCode())
                    .enabledMark(1)
                    .description(erpEnterOperateCrForm.getRemark())
                    .applyCode(applyCode)
                    .batch(erpEnterOperateEntity.getBatch())
                    .inspectionId(mainId)
                    .pricingScheme(erpEnterOperateCrForm.getPricingScheme())
                    .build();
            // Saved with type PUT_STORAGE, the same constant set on the record.
            erpStorageRecordsService.saveBytype(erpStorageRecordsEntity, Constants.PUT_STORAGE);
            // Batch and apply code are copied so the check-operate row matches its storage record.
            entity.setBatch(erpEnterOperateEntity.getBatch());
            entity.setApplyCode(applyCode);
        }
        // Set in both branches, so a non-check request saves only this row with the copied form
        // fields.
        entity.setId(mainId);
        this.save(entity);
        //添加退货记录
        if(ObjectUtil.isNotEmpty(erpEnterOperateCrForm.getRetreatNumber()) && erpEnterOperateCrForm.getRetreatNumber() > 0){
            ErpEnterCheckOperateEntity returnEntity = new ErpEnterCheckOperateEntity();
            returnEntity.setEnterId(erpEnterOperateCrForm.getId());
            returnEntity.setEnterType("salesReturn");
            returnEntity.setNumber(erpEnterOperateCrForm.getRetreatNumber());
            returnEntity.setPutDate(erpEnterOperateCrForm.getPutDate());
            returnEntity.setId(RandomUtil.uuId());
            // enter_operate id
            returnEntity.setPutId(entity.getPutId());
            // The return row gets empty warehouse and location values.
            returnEntity.setEntrepot("");
            returnEntity.setLocation("");
            this.save(returnEntity);

            // 更新退货数量
            ErpEnterEntity info = erpEnterService.getInfo(erpEnterOperateCrForm.getId());
            info.setRetreatNumber(info.getRetreatNumber() + erpEnterOperateCrForm.getRetreatNumber());
            erpEnterMapper.updateById(info);
        }
    }


    /**
     * 获取验货入库记录列表
     *
     * @param erpEnterPagination
     * @return
     */
    @Override
    public List<ErpEnterCheckOperateEntity> getList(ErpEnterPagination erpEnterPagination) {
        UserInfo userInfo = userProvider.get();
        // 公司过滤
        List<String> AllIdList = new ArrayList<>();
        int total=0;
        int erpEnterNum=0;
        QueryWrapper<ErpEnterCheckOperateEntity> erpEnterQueryWrapper = new QueryWrapper<>();
        // Permission conditions apply only to non-administrators who pass a menuId; the returned
        // object is a query wrapper carrying the rules for erp_enter_operate, and an empty result
        // means no rows are visible.
        if (!userInfo.getIsAdministrator() && Objects.nonNull(erpEnterPagination.getMenuId()) && !userProvider.get().getIsAdministrator()) {
            Object companyAuth = authorizeService.getCondition(new AuthorizeConditionModel(erpEnterQueryWrapper, erpEnterPagination.getMenuId(), "erp_enter_operate"));
            if (ObjectUtil.isEmpty(companyAuth)) {
                return new ArrayList<>();
            }
            erpEnterQueryWrapper = (QueryWrapper<ErpEnterCheckOperateEntity>) companyAuth;

        }
        // 关键字过滤
        QueryWrapper<ErpEnterEntity> queryWrapper = new QueryWrapper<>();
        if (StringUtil.isNotEmpty(erpEnterPagination.getKeyword())) {
            erpEnterNum++;
            // Keyword is matched with like against fullName, procureName, procureCode or code of
            // enter rows; the matching ids then limit the check-operate rows by enterId.
            queryWrapper.lambda().like(ErpEnterEntity::getFullName, erpEnterPagination.getKeyword()).or().like(ErpEnterEntity::getProcureName, erpEnterPagination.getKeyword()).or().like(ErpEnterEntity::getProcureCode, erpEnterPagination.getKeyword()).or().like(ErpEnterEntity::getCode, erpEnterPagination.getKeyword());
            List<ErpEnterEntity> erpEnterEntities = erpEnterMapper.selectList(queryWrapper);
            // When no enter row matches the keyword, the list is empty.
            if (!erpEnterEntities.isEmpty()) {
                 List<String> ids = erpEnterEntities.stream().map(ErpEnterEntity::getId).collect(Collectors.toList());
                  erpEnterQueryWrapper.lambda().in(ErpEnterCheckOperateEntity::getEnterId,ids);
            } else {
                // setData stores the empty page with total 0 and returns the list.
                return erpEnterPagination.setData(new ArrayList<>(), 0);
            }
        }

        if (AllIdList.size() > 0) {
            erpEnterQueryWrapper.lambda().in(ErpEnterCheckOperateEntity::getId, AllIdList);
        }
        // 排序: newest first, unless the request names a sort column.
        if (StringUtil.isEmpty(erpEnterPagination.getSidx())) {
            // Newest creation time first, with id as a tie-breaker so equal times keep a stable
            // page order.
            erpEnterQueryWrapper.lambda().orderByDesc(ErpEnterCheckOperateEntity::getCreatorTime);
            erpEnterQueryWrapper.lambda().orderByDesc(ErpEnterCheckOperateEntity::getId);
        } else {
            try {
                String sidx=erpEnterPagination.getSidx();
                ErpEnterCheckOperateEntity erpEnterCheckOperateEntity = new ErpEnterCheckOperateEntity( );
                // sidx names a field of ErpEnterCheckOperateEntity, and its @TableField column
                // name is used for ordering. An unknown name is printed and adds no ordering.
                Field declaredField = erpEnterCheckOperateEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                TableField annotation = declaredField.getAnnotation(TableField.class);
                String value = annotation.value();
                // Ascending only when sort is "asc" in any letter case; every other value sorts
                // descending.
                erpEnterQueryWrapper = "asc".equals( erpEnterPagination.getSort().toLowerCase())?erpEnterQueryWrapper.orderByAsc(value):erpEnterQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if ((total > 0&&AllIdList.size() > 0)||total==0) {
            // Paging uses currentPage and pageSize; setData records the total count and returns
            // the page's records.
            Page<ErpEnterCheckOperateEntity> page = new Page<>(erpEnterPagination.getCurrentPage(), erpEnterPagination.getPageSize());
            IPage<ErpEnterCheckOperateEntity> userIPage = this.page(page, erpEnterQueryWrapper);
            return erpEnterPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        }else{
            List<ErpEnterCheckOperateEntity> list=new ArrayList<>();
            return erpEnterPagination.setData(list, list.size());
        }
    }
}
