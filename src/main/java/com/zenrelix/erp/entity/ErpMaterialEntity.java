package com.zenrelix.erp.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 物料. Stock and records refer to a material by its code. Every non-id field carries TableField,
 * because the list sorts by the column of the field named in sidx.
 */
@Data
@TableName("ERP_MATERIAL")
public class ErpMaterialEntity {

    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 物料编码
     */
    @TableField("CODE")
    private String code;

    /**
     * 物料名称
     */
    @TableField("FULL_NAME")
    private String fullName;

    /**
     * 品牌
     */
    @TableField("BRAND")
    private String brand;

    /**
     * 规格型号
     */
    @TableField("MODEL")
    private String model;

    /**
     * 物料分类id
     */
    @TableField("MATERIAL_TYPE_ID")
    private String materialTypeId;

    /**
     * 物料属性 (dictionary "materialProperties" code)
     */
    @TableField("PROPERTIES")
    private String properties;

    /**
     * 供应商
     */
    @TableField("SUPPLIER")
    private String supplier;

    /**
     * 计量单位
     */
    @TableField("MAT_UNIT")
    private String matUnit;

    /**
     * 默认价格
     */
    @TableField("PRICE")
    private BigDecimal price;

    /**
     * 物料照片 (file list as JSON text)
     */
    @TableField("PICTURES")
    private String pictures;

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
