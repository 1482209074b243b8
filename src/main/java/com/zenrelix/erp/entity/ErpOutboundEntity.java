/*
 * Maps one row of the ERP_OUTBOUND table to an object that MyBatis-Plus reads and writes. Each row
 * records stock leaving an inventory item: material, source and target warehouse, batch, quantity
 * and date, with links to procurement, consumption and storage records. It also carries review,
 * status and soft-delete flags. The four audit columns are marked for automatic filling, creator
 * on insert and last-modify on insert and update, provided a fill handler is configured.
 */
package com.zenrelix.erp.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all fields. Any new field
 * is therefore included in equality checks.
 */
@Data
@TableName("ERP_OUTBOUND")
public class ErpOutboundEntity {

    /**
     * Marks ID as the primary key. No IdType is given, so how the key is produced comes from the
     * global MyBatis-Plus setting.
     */
    @TableId("ID")
    private String id;

    /**
     * Company column, with no fill setting. Every field except the four audit ones must be set by
     * the caller before saving.
     */
    @TableField("COMPANY_ID")
    private String companyId;

    /**
     * 库存ID
     */
    @TableField("INVENTORY_ID")
    private String inventoryId;

    /**
     * 物料编码
     */
    @TableField("MATERIAL_CODE")
    private String materialCode;

    /**
     * 出库仓库
     */
    @TableField("WAREHOUSE_ID_OUT")
    private String warehouseIdOut;

    /**
     * 库内转移替换
     */
    @TableField("WAREHOUSE_ID_ENTER")
    private String warehouseIdEnter;

    /**
     * 出库类别
     */
    @TableField("TYPE")
    private String type;

    /**
     * 批次
     */
    @TableField("BATCH")
    private String batch;

    /**
     * 出库数量
     */
    @TableField("AMOUNT")
    private Integer amount;

    /**
     * 出库日期
     */
    @TableField("OUTBOUND_DATE")
    private Date outboundDate;

    /**
     * 收货地址
     */
    @TableField("ADDRESS")
    private String address;

    /**
     * 快递单号
     */
    @TableField("TRACKING_NUMBER")
    private String trackingNumber;

    /**
     * 采购ID
     */
    @TableField("PROCURE_ID")
    private String procureId;

    /**
     * 描述
     */
    @TableField("DESCRIPTION")
    private String description;

    /**
     * 是否有效
     */
    @TableField("ENABLED_MARK")
    private Integer enabledMark;

    /**
     * 创建人员
     */
    @TableField(value = "CREATOR_USER_ID",fill = FieldFill.INSERT)
    private String creatorUserId;

    /**
     * 创建日期
     */
    @TableField(value = "CREATOR_TIME",fill = FieldFill.INSERT)
    private Date creatorTime;

    /**
     * 修改人员
     */
    @TableField(value = "LAST_MODIFY_USER_ID",fill = FieldFill.INSERT_UPDATE)
    private String lastModifyUserId;

    /**
     * 修改日期
     */
    @TableField(value = "LAST_MODIFY_TIME",fill = FieldFill.INSERT_UPDATE)
    private Date lastModifyTime;

    /**
     * 是否删除
     */
    @TableField("DELETE_MARK")
    private Integer deleteMark;

    /**
     * 状态
     */
    @TableField("STATUS")
    private String status;

    /**
     * 领用ID
     */
    @TableField("CONSUMING_ID")
    private String consumingId;

    /**
     * 审核人
     */
    @TableField("CHECK_USER_ID")
    private String checkUserId;

    /**
     * 审核时间
     */
    @TableField("CHECK_DATE")
    private Date checkDate;

    /**
     * 单据来源的单号
     */
    @TableField("apply_code")
    private String applyCode;

    /**
     * 相关出入库ID
     */
    @TableField("erp_storage_records_id")
    private String erpStorageRecordsId;

}
