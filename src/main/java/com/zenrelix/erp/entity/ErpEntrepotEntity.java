package com.zenrelix.erp.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 仓库. Other records refer to a warehouse by its code, not by its id. Every non-id field carries
 * TableField, because the list sorts by the column of the field named in sidx.
 */
@Data
@TableName("ERP_ENTREPOT")
public class ErpEntrepotEntity {

    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 仓库编码
     */
    @TableField("CODE")
    private String code;

    /**
     * 仓库名称
     */
    @TableField("ENTREPOT_NAME")
    private String entrepotName;

    /**
     * 仓库类型 (dictionary "entrepot")
     */
    @TableField("ENTREPOT_TYPE")
    private String entrepotType;

    /**
     * 位置
     */
    @TableField("LOCATION")
    private String location;

    /**
     * 描述
     */
    @TableField("DESCRIPTION")
    private String description;

    /**
     * 删除标记, 0 means 正常
     */
    @TableField("DELETE_MARK")
    private Integer deleteMark;

    /**
     * 创建用户
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;

    /**
     * 创建时间
     */
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;

    /**
     * 修改用户
     */
    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.INSERT_UPDATE)
    private String lastModifyUserId;

    /**
     * 修改时间
     */
    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.INSERT_UPDATE)
    private Date lastModifyTime;
}
