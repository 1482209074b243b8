package com.zenrelix.erp.model.erpoutbound;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * Update form of an outbound record, also the body of its check (status, checkUserId,
 * checkDate in epoch milliseconds).
 */
@Data
public class ErpOutboundUpForm {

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
     * 领用ID
     */
    @JsonProperty("consumingId")
    private String consumingId;

    /**
     * 物料编码
     */
    @JsonProperty("materialCode")
    private String materialCode;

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
     * 批次
     */
    @JsonProperty("batch")
    private String batch;

    /**
     * 出库数量
     */
    @JsonProperty("amount")
    private Integer amount;

    /**
     * 出库日期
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
     * 审核人
     */
    @JsonProperty("checkUserId")
    private String checkUserId;

    /**
     * 审核时间 (epoch milliseconds)
     */
    @JsonProperty("checkDate")
    private String checkDate;
}
