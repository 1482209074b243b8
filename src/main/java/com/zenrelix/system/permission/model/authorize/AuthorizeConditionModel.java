package com.zenrelix.system.permission.model.authorize;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Input of the data permission: the query wrapper that receives the conditions, the menu the
 * request comes from, and the table being queried.
 */
@Data
@AllArgsConstructor
public class AuthorizeConditionModel {

    /**
     * 查询条件
     */
    private QueryWrapper<?> wrapper;

    /**
     * 菜单主键
     */
    private String menuId;

    /**
     * 表名
     */
    private String tableName;
}
