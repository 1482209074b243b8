/*
 * Records stock-in operations and lists them for display. create saves an operation row under its
 * parent enter record. For the putGood type it also inserts a batch row and adds the received
 * quantity to the parent under a row lock. getListByEnterId and getListByEnterCheckId turn
 * operation and quality-check rows into view objects with dictionary, user and warehouse names
 * filled in. getList pages operations in the database through a permission-aware query wrapper,
 * while getListBySql and getTypeListBySql fetch a combined mapper result and page it in memory.
 */
package com.zenrelix.erp.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.erp.entity.ErpBatchEntity;
import com.zenrelix.erp.entity.ErpEnterCheckOperateEntity;
import com.zenrelix.erp.entity.ErpEnterEntity;
import com.zenrelix.erp.entity.ErpEnterOperateEntity;
import com.zenrelix.erp.mapper.ErpBatchMapper;
import com.zenrelix.erp.mapper.ErpEnterCheckOperateMapper;
import com.zenrelix.erp.mapper.ErpEnterMapper;
import com.zenrelix.erp.mapper.ErpEnterOperateMapper;
import com.zenrelix.erp.model.enter.ErpEnterPagination;
import com.zenrelix.erp.model.enterOperate.ErpEnterOperateCrForm;
import com.zenrelix.erp.model.enterOperate.ErpEnterOperateInfoVO;
import com.zenrelix.erp.service.ErpEnterOperateService;
import com.zenrelix.erp.service.ErpEnterService;
import com.zenrelix.erp.service.ErpEntrepotService;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.zenrelix.system.permission.util.BaseDataUtil;
import com.github.pagehelper.util.StringUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 入库操作表
 *
 */
@Service
public class ErpEnterOperateServiceImpl extends ServiceImpl<ErpEnterOperateMapper, ErpEnterOperateEntity> implements ErpEnterOperateService {

    /**
     * Converts stored dictionary codes and user ids into display text in both detail lists.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;
    /**
     * Used by create to lock and update the parent's received count, and by getList to find enter
     * records by keyword.
     */
    @Autowired
    private ErpEnterMapper erpEnterMapper;
    @Autowired
    private ErpEnterService erpEnterService;
    @Autowired
    private ErpEnterOperateMapper erpEnterOperateMapper;
    /**
     * Resolves a stored warehouse code to its record so listings can show the warehouse name.
     */
    @Autowired
    private ErpEntrepotService erpEntrepotService;
    /**
     * Receives one new batch row for each putGood operation created.
     */
    @Autowired
    private ErpBatchMapper erpBatchMapper;
    /**
     * Quality-check rows are matched by enter id in getListByEnterId and by put id in
     * getListByEnterCheckId.
     */
    @Autowired
    private ErpEnterCheckOperateMapper erpEnterCheckOperateMapper;

    /**
     * The form's id is the parent enter record, not this row. enterType must be non-null because
     * it is compared with equals, and the putGood path also needs batch and number.
     */
    @Override
    public void create(ErpEnterOperateCrForm erpEnterOperateCrForm) throws DataException {
        String mainId=RandomUtil.uuId();
        userProvider.get();
        // Copies the properties with matching names from the form through a JSON round trip, so
        // the form's id is copied too until it is replaced below.
        ErpEnterOperateEntity entity= JsonUtil.getJsonToBean(erpEnterOperateCrForm,ErpEnterOperateEntity.class);
        //所属主表
        entity.setEnterId(erpEnterOperateCrForm.getId());
        if(erpEnterOperateCrForm.getEnterType().equals("putGood")){
            // Only the text after the first hyphen goes into the batch row. For example, "P01-003"
            // gives index 3 and stores "003". With no hyphen, indexOf returns -1 and substring(0)
            // keeps the whole string.
            int index = erpEnterOperateCrForm.getBatch().indexOf("-");
            // The batch row is named after the procurement code, while the operation row below
            // keeps the full batch string.
            ErpBatchEntity batchEntity = ErpBatchEntity.builder().id(RandomUtil.uuId()).fullName(erpEnterOperateCrForm.getProcureCode()).batch(erpEnterOperateCrForm.getBatch().substring(index+1)).build();
            erpBatchMapper.insert(batchEntity);
            //批次
            entity.setBatch(erpEnterOperateCrForm.getBatch());
            //质检开始时间
            if (CollectionUtil.isNotEmpty(erpEnterOperateCrForm.getStartTime())) {
                // The list holds epoch-millisecond values, start first and finish second, so a
                // non-empty list needs at least two entries.
                entity.setQualityStart(new Date(erpEnterOperateCrForm.getStartTime().get(0)));
                entity.setQualityFinish(new Date(erpEnterOperateCrForm.getStartTime().get(1)));
            }
            //是否质检
            entity.setIsCheck(0);
            //质检数量
            entity.setCheckNumber(0);
            //退库数量
            entity.setRetreatNumber(0);
            //累计数量: the row is read under a lock, so concurrent receipts add up.
            ErpEnterEntity info = erpEnterMapper.selectOne(new QueryWrapper<ErpEnterEntity>().lambda().eq(ErpEnterEntity::getId, erpEnterOperateCrForm.getId()).last("for update"));
            // number is a string parsed with Integer.valueOf. For example, a stored 20 plus "5"
            // gives 25. A non-numeric value throws NumberFormatException before the parent row is
            // updated, but after the batch row has been inserted.
            info.setReceiveNumber(info.getReceiveNumber()+Integer.valueOf(erpEnterOperateCrForm.getNumber()));//累计数量
            erpEnterMapper.updateById(info);
        }
        // Overwrites the id copied from the form, which is the parent's id, with the fresh UUID so
        // the row gets its own key.
        entity.setId(mainId);
        this.save(entity);
    }

    /**
     * 查询入库操作表
     *
     * @param id 主键值
     * @return 入库操作表
     */
    @Override
    public List<ErpEnterOperateInfoVO> getListByEnterId(String id) {
        // in with a single value matches rows whose enterId equals the given id.
        QueryWrapper<ErpEnterOperateEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().in(ErpEnterOperateEntity::getEnterId,id);
        List<ErpEnterOperateEntity> list = this.list(queryWrapper);
        //根据入库id去查询质检表
        QueryWrapper<ErpEnterCheckOperateEntity> checkQueryWrapper = new QueryWrapper<>();
        checkQueryWrapper.lambda().in(ErpEnterCheckOperateEntity::getEnterId,id);
        List<ErpEnterCheckOperateEntity> checkList = erpEnterCheckOperateMapper.selectList(checkQueryWrapper);
        // Check rows are mapped into the same view type, so only their fields with matching names
        // carry over.
        List<ErpEnterOperateInfoVO> checkListVO = JsonUtil.getJsonToList(checkList, ErpEnterOperateInfoVO.class);
        List<ErpEnterOperateInfoVO> listVO = JsonUtil.getJsonToList(list, ErpEnterOperateInfoVO.class);
        // Check rows follow all operation rows, and no sorting is applied afterwards.
        listVO.addAll(checkListVO);
        for (ErpEnterOperateInfoVO enterOperateInfoVO : listVO) {
            // Replaces the stored type code with its name from the putType dictionary.
            enterOperateInfoVO.setEnterType(baseDataUtil.getDictName(enterOperateInfoVO.getEnterType(), "putType"));
            if (StringUtils.isNotEmpty(enterOperateInfoVO.getCreatorUserId())) {
                enterOperateInfoVO.setCreatorUserId(baseDataUtil.userSelectValue(enterOperateInfoVO.getCreatorUserId()));
            }
            //仓库
            if (StringUtils.isNotEmpty(enterOperateInfoVO.getEntrepot())) {
                // Replaces the warehouse code with the name of the warehouse found for it.
                enterOperateInfoVO.setEntrepot(erpEntrepotService.getCode(enterOperateInfoVO.getEntrepot()).getEntrepotName());
            }
        }
        return listVO;
    }


    /**
     * Narrows an operation query by data permission, keyword, type and check flag, pages it in the
     * database and returns what setData gives back after storing the rows and total.
     */
    @Override
    public List<ErpEnterOperateEntity> getList(ErpEnterPagination erpEnterPagination) {
        UserInfo userInfo = userProvider.get();
        List<String> AllIdList =new ArrayList<>();
        int total=0;
        int erpEnterNum=0;
        QueryWrapper<ErpEnterOperateEntity> erpEnterQueryWrapper = new QueryWrapper<>();
        // Administrators, and requests without a menu id, skip the data permission and see all
        // rows.
        if (userInfo.getIsAdministrator() || Objects.isNull(erpEnterPagination.getMenuId()) || userProvider.get().getIsAdministrator()) {
            // 是管理员或菜单为空
        } else {
            // The permission service returns a wrapper carrying the user's conditions for
            // erp_enter_operate. An empty result means no access, and an empty list comes back
            // without setting page data.
            Object companyAuth = authorizeService.getCondition(new AuthorizeConditionModel(erpEnterQueryWrapper, erpEnterPagination.getMenuId(), "erp_enter_operate"));
            if (ObjectUtil.isEmpty(companyAuth)){
                return new ArrayList<>();
            }
            // Every later condition is added to this returned wrapper, so it combines with the
            // permission conditions.
            erpEnterQueryWrapper = (QueryWrapper<ErpEnterOperateEntity>) companyAuth;
        }
        //关键字查询
        QueryWrapper<ErpEnterEntity> queryWrapper = new QueryWrapper<>();
        if (StringUtil.isNotEmpty(erpEnterPagination.getKeyword())) {
            erpEnterNum++;
            // The keyword is matched as a substring against four enter fields joined by OR.
            queryWrapper.lambda().like(ErpEnterEntity::getFullName,erpEnterPagination.getKeyword()).or().like(ErpEnterEntity::getProcureName,erpEnterPagination.getKeyword()).or().like(ErpEnterEntity::getProcureCode,erpEnterPagination.getKeyword()).or().like(ErpEnterEntity::getCode,erpEnterPagination.getKeyword());
            List<ErpEnterEntity> erpEnterEntities = erpEnterMapper.selectList(queryWrapper);
            if (!erpEnterEntities.isEmpty()){
                List<String> ids=erpEnterEntities.stream().map(ErpEnterEntity::getId).collect(Collectors.toList());
                // Limits operations to those belonging to the matched enter records.
                erpEnterQueryWrapper.lambda().in(ErpEnterOperateEntity::getEnterId,ids);
            } else {
                // When no enter record matches, no operation can match, so an empty page with
                // total 0 is returned at once.
                return erpEnterPagination.setData(new ArrayList<>(), 0);
            }
        }
        //操作类型
        if(ObjectUtil.isNotEmpty(erpEnterPagination.getState()) && erpEnterPagination.getState()!=0){
            erpEnterQueryWrapper.lambda().eq(ErpEnterOperateEntity::getEnterType,"putGood");
        }
        //是否质检
        if (ObjectUtil.isNotEmpty(erpEnterPagination.getIsCheck())){
            erpEnterQueryWrapper.lambda().eq(ErpEnterOperateEntity::getIsCheck,erpEnterPagination.getIsCheck());
        }
        if (AllIdList.size()>0){
            erpEnterQueryWrapper.lambda().in(ErpEnterOperateEntity::getId,AllIdList);
        }
        //排序
        if (StringUtil.isEmpty(erpEnterPagination.getSidx())) {
            // The default order is newest creatorTime first, with id breaking ties so rows with
            // equal times keep a stable order.
            erpEnterQueryWrapper.lambda().orderByDesc(ErpEnterOperateEntity::getCreatorTime);
            erpEnterQueryWrapper.lambda().orderByDesc(ErpEnterOperateEntity::getId);
        } else {
            try {
                String sidx = erpEnterPagination.getSidx();
                ErpEnterOperateEntity erpEnterOperateEntity = new ErpEnterOperateEntity();
                // sidx names an entity field, and the column to sort on comes from that field's
                // TableField annotation. An unknown field name is caught and printed, and the
                // query is left without an order.
                Field declaredField = erpEnterOperateEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                // Any sort value other than "asc", compared case-insensitively, sorts descending.
                erpEnterQueryWrapper = "asc".equals(erpEnterPagination.getSort().toLowerCase()) ? erpEnterQueryWrapper.orderByAsc(value) : erpEnterQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if ((total>0 && AllIdList.size()>0) || total ==0){
            // Pages in the database with the request's currentPage and pageSize, and the page's
            // total is passed to setData.
            Page<ErpEnterOperateEntity> page = new Page<>(erpEnterPagination.getCurrentPage(), erpEnterPagination.getPageSize());
            IPage<ErpEnterOperateEntity> userIPage = this.page(page,erpEnterQueryWrapper);
            return erpEnterPagination.setData(userIPage.getRecords(),userIPage.getTotal());
        }
        List<ErpEnterOperateEntity> list = new ArrayList<>();
        return erpEnterPagination.setData(list,list.size());
    }

    /**
     * Lists check rows whose putId equals the given id, with the same display conversions as
     * getListByEnterId.
     */
    @Override
    public List<ErpEnterOperateInfoVO> getListByEnterCheckId(String id) {
        //根据质检id去查询详情
        QueryWrapper<ErpEnterCheckOperateEntity> checkQueryWrapper = new QueryWrapper<>();
        checkQueryWrapper.lambda().in(ErpEnterCheckOperateEntity::getPutId,id);
        List<ErpEnterCheckOperateEntity> checkList = erpEnterCheckOperateMapper.selectList(checkQueryWrapper);
        List<ErpEnterOperateInfoVO> listVO = JsonUtil.getJsonToList(checkList, ErpEnterOperateInfoVO.class);
        for (ErpEnterOperateInfoVO enterOperateInfoVO : listVO) {
            enterOperateInfoVO.setEnterType(baseDataUtil.getDictName(enterOperateInfoVO.getEnterType(), "putType"));
            if (StringUtils.isNotEmpty(enterOperateInfoVO.getCreatorUserId())) {
                enterOperateInfoVO.setCreatorUserId(baseDataUtil.userSelectValue(enterOperateInfoVO.getCreatorUserId()));
            }
            //仓库
            if (StringUtils.isNotEmpty(enterOperateInfoVO.getEntrepot())) {
                enterOperateInfoVO.setEntrepot(erpEntrepotService.getCode(enterOperateInfoVO.getEntrepot()).getEntrepotName());
            }
        }
        return listVO;
    }

    /**
     * Runs the mapper's combined put-good-and-check query over every matching row, then cuts the
     * requested page in memory.
     */
    @Override
    public List<ErpEnterOperateEntity> getListBySql(ErpEnterPagination erpEnterPagination) {
        UserInfo userInfo = userProvider.get();
        QueryWrapper<ErpEnterOperateEntity> erpEnterQueryWrapper = new QueryWrapper<>();
        String userId ="";
        String companyId="";
        if (userInfo.getIsAdministrator() || Objects.isNull(erpEnterPagination.getMenuId()) || userProvider.get().getIsAdministrator()) {
            // 是管理员或菜单为空
        } else {
            Object companyAuth = authorizeService.getCondition(new AuthorizeConditionModel(erpEnterQueryWrapper, erpEnterPagination.getMenuId(), "erp_enter_operate"));
            if (ObjectUtil.isEmpty(companyAuth)){
                // Without a permission condition, the current user's id is passed to the mapper.
                userId=userInfo.getUserId();
            }else{
                erpEnterQueryWrapper = (QueryWrapper<ErpEnterOperateEntity>) companyAuth;
                // The wrapper is only read as SQL text. A company_id condition passes the user's
                // organize id, a user_id condition passes the user id, and the wrapper itself
                // never reaches the mapper.
                if (erpEnterQueryWrapper.getSqlSegment().contains("company_id")){
                    companyId=userInfo.getOrganizeId();
                }
                if (erpEnterQueryWrapper.getSqlSegment().contains("user_id")){
                    userId=userInfo.getUserId();
                }
            }
        }
        // An empty sort key defaults to the creator_time column name, which the mapper receives as
        // it is.
        if(ObjectUtil.isEmpty(erpEnterPagination.getSidx())){
            erpEnterPagination.setSidx("creator_time");
        }
        //排序加creatorTime

        List<String> idList =new ArrayList<>();
        // idList is always empty here, and the keyword, sort key and direction go to the mapper
        // unchanged.
        List<Map<String, Object>> temp= erpEnterOperateMapper.getPutGoodAndCheck(
                erpEnterPagination.getKeyword(),idList,erpEnterPagination.getSidx(),erpEnterPagination.getSort(),userId,companyId);
        List<ErpEnterOperateEntity> erpEnterOperateEntityList = JsonUtil.getJsonToList(temp, ErpEnterOperateEntity.class);
        // Skips (currentPage - 1) * pageSize rows. For example, page 3 of size 10 skips 20 and
        // takes rows 21 to 30. The 1L keeps the product in long arithmetic.
        List<ErpEnterOperateEntity> resList = erpEnterOperateEntityList.stream()
                .skip((erpEnterPagination.getCurrentPage()-1L)*erpEnterPagination.getPageSize())
                .limit(erpEnterPagination.getPageSize()).collect(Collectors.toList());
        // The total is the size of the full result before paging.
        return erpEnterPagination.setData(resList,erpEnterOperateEntityList.size());
    }

    /**
     * Same as getListBySql, except that dataType decides whether the result is paged.
     */
    @Override
    public List<ErpEnterOperateEntity> getTypeListBySql(ErpEnterPagination erpEnterPagination, String dataType) {
        UserInfo userInfo = userProvider.get();
        QueryWrapper<ErpEnterOperateEntity> erpEnterQueryWrapper = new QueryWrapper<>();
        String userId ="";
        String companyId="";
        if (userInfo.getIsAdministrator() || Objects.isNull(erpEnterPagination.getMenuId()) || userProvider.get().getIsAdministrator()) {
            // 是管理员或菜单为空
        } else {
            Object companyAuth = authorizeService.getCondition(new AuthorizeConditionModel(erpEnterQueryWrapper, erpEnterPagination.getMenuId(), "erp_enter_operate"));
            if (ObjectUtil.isEmpty(companyAuth)){
                userId=userInfo.getUserId();
            }else{
                erpEnterQueryWrapper = (QueryWrapper<ErpEnterOperateEntity>) companyAuth;
                if (erpEnterQueryWrapper.getSqlSegment().contains("company_id")){
                    companyId=userInfo.getOrganizeId();
                }
                if (erpEnterQueryWrapper.getSqlSegment().contains("user_id")){
                    userId=userInfo.getUserId();
                }
            }
        }
        if(ObjectUtil.isEmpty(erpEnterPagination.getSidx())){
            erpEnterPagination.setSidx("creator_time");
        }
        //排序加creatorTime

        List<String> idList =new ArrayList<>();
        List<Map<String, Object>> temp= erpEnterOperateMapper.getPutGoodAndCheck(
                erpEnterPagination.getKeyword(),idList,erpEnterPagination.getSidx(),erpEnterPagination.getSort(),userId,companyId);
        List<ErpEnterOperateEntity> erpEnterOperateEntityList = JsonUtil.getJsonToList(temp, ErpEnterOperateEntity.class);
        // Starts as an empty list, and both branches below replace it.
        List<ErpEnterOperateEntity> resList = CollectionUtil.list(false);
        //dataType为"0"时分页，否则返回全部
        if(StrUtil.equals(dataType,"0")){
            resList = erpEnterOperateEntityList.stream()
                    .skip((erpEnterPagination.getCurrentPage()-1L)*erpEnterPagination.getPageSize())
                    .limit(erpEnterPagination.getPageSize()).collect(Collectors.toList());
        }else{
            // Any dataType other than "0", null included, returns every row.
            resList = erpEnterOperateEntityList;
        }
        // Both branches report the full result size as the total, so the total does not depend on
        // dataType.
        return erpEnterPagination.setData(resList,erpEnterOperateEntityList.size());
    }
}
