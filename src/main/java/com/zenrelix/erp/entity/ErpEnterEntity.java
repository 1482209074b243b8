/*
 * Maps one row of the ERP_ENTER table to a MyBatis-Plus entity, with Lombok generating accessors,
 * equals, hashCode and toString. Each row describes one incoming item: what it is, its supplier
 * and unit price, the ordered quantity, and how many have been received, checked and returned. It
 * also links the row to a procurement list, a quote and an application record, and holds a tax
 * rate kept as text. Quantities and price are boxed types, so an unset column reads as null rather
 * than zero. The creator and modifier fields are marked for auto-fill on insert, or on insert and
 * update, which happens only if the application registers a MyBatis-Plus meta-object handler.
 */
package com.zenrelix.erp.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 入库管理实体类
 */
@Data
@TableName("ERP_ENTER")
public class ErpEnterEntity {

    /**
     * Primary key in column ID, held as a String; with no id type given, the key strategy comes
     * from the MyBatis-Plus global configuration.
     */
    @TableId("ID")
    private String id;

    /**
     * 税率
     */
    @TableField("apply_tax_rate")
    private String applyTaxRate;

    /**
     * 所属公司
     */
    @TableField("COMPANY_ID")
    private String companyId;

    /**
     * 编号
     */
    @TableField("CODE")
    private String code;

    /**
     * 名称
     */
    @TableField("FULL_NAME")
    private String fullName;

    /**
     * 规格
     */
    @TableField("PROPERTIES")
    private String properties;

    /**
     * 品目
     */
    @TableField("MATERIAL_TYPE")
    private String materialType;

    /**
     * 品牌
     */
    @TableField("BRAND")
    private String brand;

    /**
     * 型号
     */
    @TableField("MODEL")
    private String model;

    /**
     * 供应商
     */
    @TableField("SUPPLIER")
    private String supplier;

    /**
     * 单价
     */
    @TableField("PRICE")
    private BigDecimal price;

    /**
     * 数量
     */
    @TableField("NUMBER")
    private Integer number;


    /**
     * 采购清单名称
     */
    @TableField("PROCURE_NAME")
    private String procureName;


    /**
     * 采单编号
     */
    @TableField("PROCURE_CODE")
    private String procureCode;


    /**
     * 报价信息
     */
    @TableField("MARKET_ID")
    private String marketId;

    /**
     * 购买人
     */
    @TableField("BUYER")
    private String buyer;

    /**
     * 收货数量
     */
    @TableField("RECEIVE_NUMBER")
    private Integer receiveNumber;


    /**
     * 已检数量
     */
    @TableField("CHECK_NUMBER")
    private Integer checkNumber;

    /**
     * 已退货数量
     */
    @TableField("RETREAT_NUMBER")
    private Integer retreatNumber;

    /**
     * 创建人
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;

    /**
     * 创建时间
     */
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;

    /**
     * 修改人
     */
    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.INSERT_UPDATE)
    private String lastModifyUserId;

    /**
     * 修改时间
     */
    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.INSERT_UPDATE)
    private Date lastModifyTime;

    /**
     * 申请编号
     */
    @TableField("apply_code")
    private String applyCode;

    /**
     * 申请状态
     */
    @TableField("apply_status")
    private String applyStatus;

    /**
     * 申请id
     */
    @TableField("apply_id")
    private String applyId;
}
