package com.zenrelix.erp.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 物料分类, a tree through parentId. Every non-id field carries TableField, because the list sorts
 * by the column of the field named in sidx.
 */
@Data
@TableName("ERP_MATERIAL_TYPE")
public class ErpMaterialTypeEntity {

    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 分类编码
     */
    @TableField("CODE")
    private String code;

    /**
     * 分类名称
     */
    @TableField("FULL_NAME")
    private String fullName;

    /**
     * 上级分类id
     */
    @TableField("PARENT_ID")
    private String parentId;

    /**
     * 排序
     */
    @TableField("SORT_CODE")
    private Long sortCode;

    /**
     * 描述
     */
    @TableField("DESCRIPTION")
    private String description;

    /**
     * 所属公司
     */
    @TableField("COMPANY_ID")
    private String companyId;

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
