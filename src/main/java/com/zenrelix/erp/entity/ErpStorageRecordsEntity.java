/*
 * Maps one row of the ERP_STORAGE_RECORDS table to a Java object through MyBatis-Plus, with Lombok
 * generating accessors, equals/hashCode, a builder and both constructors. The row ties a material,
 * warehouse and company to quantities, price and links to contract, procurement, inspection and
 * consuming records, while the creator and modifier columns are filled automatically on write.
 */
package com.zenrelix.erp.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The builder needs the all-args constructor, and the no-args constructor lets MyBatis-Plus and
 * Jackson create empty instances before setting fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("ERP_STORAGE_RECORDS")
public class ErpStorageRecordsEntity implements Cloneable{
    /**
     * No IdType is given, so the globally configured MyBatis-Plus id strategy decides how this key
     * is set.
     */
    @TableId("ID")
    private String id;

    @TableField("BATCH")
    private String batch;

    @TableField("COMPANY_ID")
    private String companyId;

    @TableField("WAREHOUSE_ID")
    private String warehouseId;

    @TableField("MATERIAL_CODE")
    private String materialCode;

    @TableField("AMOUNT")
    private Integer amount;

    @TableField("PRICE")
    private BigDecimal price;

    /**
     * Jackson writes this date in GMT+8 whatever the server zone, so midnight UTC becomes "…
     * 08:00:00".
     */
    @TableField("OUTBOUND_DATE")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date outboundDate;

    @TableField("TYPE")
    private String type;

    @TableField("CONTRACT_ID")
    private String contractId;

    @TableField("PROCURE_ID")
    private String procureId;

    @TableField("PROCURE_UNIQUE_MARK")
    private String procureUniqueMark;

    @TableField("DESCRIPTION")
    private String description;

    @TableField("ENABLED_MARK")
    private Integer enabledMark;

    /**
     * Auto-fill sets this only on insert; updates leave it unchanged.
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;

    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;

    /**
     * Auto-fill sets this on both insert and update.
     */
    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.INSERT_UPDATE)
    private String lastModifyUserId;

    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.INSERT_UPDATE)
    private Date lastModifyTime;

    @TableField("DELETE_MARK")
    private Integer deleteMark;

    @TableField("INSPECTION_ID")
    private String inspectionId;

    @TableField("apply_code")//申请单号
    private String applyCode;

    @TableField("erp_storage_records_id")//关联入库单id
    private String erpStorageRecordsId;

    /**
     * 领用单id
     */
    @TableField("CONSUMING_ID")
    private String consumingId;

    /**
     * 计价方案
     */
    @TableField("PRICING_SCHEME")
    private String pricingScheme;
}
