package com.zenrelix.system.permission.util;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.PadUtil;
import com.zenrelix.system.base.entity.BillRuleEntity;
import com.zenrelix.system.base.entity.DictionaryDataEntity;
import com.zenrelix.system.base.entity.DictionaryTypeEntity;
import com.zenrelix.system.base.mapper.BillRuleMapper;
import com.zenrelix.system.base.mapper.DictionaryDataMapper;
import com.zenrelix.system.base.mapper.DictionaryTypeMapper;
import com.zenrelix.system.permission.entity.UserEntity;
import com.zenrelix.system.permission.mapper.UserMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Turns stored keys into display values (dictionary entries, users, file lists) and hands out
 * bill numbers. Every lookup accepts null or empty input and returns it unchanged.
 */
@Component
public class BaseDataUtil {

    @Autowired
    private DictionaryTypeMapper dictionaryTypeMapper;

    @Autowired
    private DictionaryDataMapper dictionaryDataMapper;

    @Autowired
    private UserMapper userMapper;

    @Autowired
    private BillRuleMapper billRuleMapper;

    /**
     * The full name of the entry of the dictionary type with code dictTypeCode whose code or id
     * is value. A match by code wins over a match by id. When no entry matches, value itself is
     * returned.
     */
    public String getDictName(String value, String dictTypeCode) {
        if (StrUtil.isEmpty(value)) {
            return value;
        }
        QueryWrapper<DictionaryTypeEntity> typeQuery = new QueryWrapper<>();
        typeQuery.lambda().select(DictionaryTypeEntity::getId).eq(DictionaryTypeEntity::getEnCode, dictTypeCode);
        List<Object> typeIds = dictionaryTypeMapper.selectObjs(typeQuery);
        if (typeIds.isEmpty()) {
            return value;
        }
        QueryWrapper<DictionaryDataEntity> dataQuery = new QueryWrapper<>();
        dataQuery.lambda().in(DictionaryDataEntity::getDictionaryTypeId, typeIds)
                .and(w -> w.eq(DictionaryDataEntity::getEnCode, value).or().eq(DictionaryDataEntity::getId, value));
        List<DictionaryDataEntity> dataList = dictionaryDataMapper.selectList(dataQuery);
        Optional<DictionaryDataEntity> byCode = dataList.stream().filter(d -> value.equals(d.getEnCode())).findFirst();
        return byCode.or(() -> dataList.stream().findFirst())
                .map(DictionaryDataEntity::getFullName)
                .orElse(value);
    }

    /**
     * The display name of one user. An unknown id is returned as it is.
     */
    public String userSelectValue(String userId) {
        if (StrUtil.isEmpty(userId)) {
            return userId;
        }
        UserEntity user = userMapper.selectById(userId);
        return user != null ? user.getRealName() : userId;
    }

    /**
     * The display names of several comma-separated user ids, joined with commas in the same
     * order. Unknown ids are kept as they are.
     */
    public String userSelectValues(String userIds) {
        if (StrUtil.isEmpty(userIds)) {
            return userIds;
        }
        List<String> ids = Arrays.stream(userIds.split(","))
                .map(String::trim)
                .filter(StrUtil::isNotEmpty)
                .collect(Collectors.toList());
        if (ids.isEmpty()) {
            return userIds;
        }
        Map<String, String> names = userMapper.selectBatchIds(ids).stream()
                .collect(Collectors.toMap(UserEntity::getId, u -> StrUtil.nullToEmpty(u.getRealName()), (a, b) -> a));
        return ids.stream().map(id -> names.getOrDefault(id, id)).collect(Collectors.joining(","));
    }

    /**
     * The file names of a JSON list of files (objects with a "name"), joined with commas.
     */
    public String getFileNameInJson(String json) {
        if (StrUtil.isBlank(json)) {
            return json;
        }
        return JSON.parseArray(json, JSONObject.class).stream()
                .map(file -> file.getString("name"))
                .collect(Collectors.joining(","));
    }

    /**
     * The next number of the bill rule with this code: prefix, today's date in the rule's date
     * format (unless it is "no"), then startNumber plus the rule's counter, padded with zeros on
     * the left to digit places. The counter is advanced by one in the table. flag does not change
     * the result.
     *
     * @throws DataException when no rule has this code
     */
    public String getBillNumber(String enCode, boolean flag) throws DataException {
        QueryWrapper<BillRuleEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(BillRuleEntity::getEnCode, enCode);
        BillRuleEntity rule = billRuleMapper.selectOne(queryWrapper);
        if (rule == null) {
            throw new DataException("单据规则不存在");
        }
        int thisNumber = rule.getThisNumber() == null ? 0 : rule.getThisNumber();
        UpdateWrapper<BillRuleEntity> updateWrapper = new UpdateWrapper<>();
        updateWrapper.lambda().set(BillRuleEntity::getThisNumber, thisNumber + 1).eq(BillRuleEntity::getId, rule.getId());
        billRuleMapper.update(null, updateWrapper);
        StringBuilder number = new StringBuilder(StrUtil.nullToEmpty(rule.getPrefix()));
        if (!"no".equals(rule.getDateFormat())) {
            number.append(DateUtil.format(new Date(), rule.getDateFormat()));
        }
        String serial = String.valueOf(Integer.parseInt(rule.getStartNumber()) + thisNumber);
        return number.append(PadUtil.padRight(serial, rule.getDigit(), '0')).toString();
    }
}
