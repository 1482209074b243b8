package com.zenrelix.erp.model.erpoutbound;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * Row of the outbound list. The list adds the type and status labels and replaces the
 * company and warehouse ids by names.
 */
@Data
public class ErpOutboundListVO {

    /**
     * 主键
     */
    @JsonProperty("id")
    private String id;

    /**
     * 公司id
     */
    @JsonProperty("companyId")
    private String companyId;

    /**
     * 库存ID
     */
    @JsonProperty("inventoryId")
    private String inventoryId;

    /**
     * 物料编码
     */
    @JsonProperty("materialCode")
    private String materialCode;

    /**
     * 物料名称
     */
    @JsonProperty("materialName")
    private String materialName;

    /**
     * 物料id
     */
    @JsonProperty("materialId")
    private String materialId;

    /**
     * 出库仓库
     */
    @JsonProperty("warehouseIdOut")
    private String warehouseIdOut;

    /**
     * 调入仓库
     */
    @JsonProperty("warehouseIdEnter")
    private String warehouseIdEnter;

    /**
     * 出库类别
     */
    @JsonProperty("type")
    private String type;

    /**
     * 出库类别名称
     */
    @JsonProperty("typeName")
    private String typeName;

    /**
     * 批次
     */
    @JsonProperty("batch")
    private String batch;

    /**
     * 出库数量
     */
    @JsonProperty("amount")
    private String amount;

    /**
     * 出库日期 (epoch milliseconds)
     */
    @JsonProperty("outboundDate")
    private String outboundDate;

    /**
     * 收货地址
     */
    @JsonProperty("address")
    private String address;

    /**
     * 快递单号
     */
    @JsonProperty("trackingNumber")
    private String trackingNumber;

    /**
     * 采购ID
     */
    @JsonProperty("procureId")
    private String procureId;

    /**
     * 描述
     */
    @JsonProperty("description")
    private String description;

    /**
     * 状态
     */
    @JsonProperty("status")
    private String status;

    /**
     * 状态名称
     */
    @JsonProperty("statusName")
    private String statusName;

    /**
     * 领用ID
     */
    @JsonProperty("consumingId")
    private String consumingId;

    /**
     * 审核人
     */
    @JsonProperty("checkUserId")
    private String checkUserId;

    /**
     * 审核时间 (epoch milliseconds)
     */
    @JsonProperty("checkDate")
    private String checkDate;

    /**
     * 单据来源的单号
     */
    @JsonProperty("applyCode")
    private String applyCode;

    /**
     * 相关出入库ID
     */
    @JsonProperty("erpStorageRecordsId")
    private String erpStorageRecordsId;
}
