package com.zenrelix.system.permission.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 用户实体类
 */
@Data
@TableName("BASE_USER")
public class UserEntity {

    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 姓名（显示名称）
     */
    @TableField("REAL_NAME")
    private String realName;

    /**
     * 所属组织主键
     */
    @TableField("ORGANIZE_ID")
    private String organizeId;

    /**
     * 是否管理员：1 是，0 否
     */
    @TableField("IS_ADMINISTRATOR")
    private Integer isAdministrator;
}
