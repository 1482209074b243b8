package com.zenrelix.erp.model.erpStorageRecords;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Update form of a storage record; copied into ErpStorageRecordsEntity by field name.
 */
@Data
public class ErpStorageRecordsUpForm {

    /**
     * 公司id
     */
    @JsonProperty("companyId")
    private String companyId;

    /**
     * 仓库编码
     */
    @JsonProperty("warehouseId")
    private String warehouseId;

    /**
     * 物料编码
     */
    @JsonProperty("materialCode")
    private String materialCode;

    /**
     * 数量
     */
    @JsonProperty("amount")
    private Integer amount;

    /**
     * 单价
     */
    @JsonProperty("price")
    private BigDecimal price;

    /**
     * 出入库日期
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("outboundDate")
    private Date outboundDate;

    /**
     * 出入库类型
     */
    @JsonProperty("type")
    private String type;

    /**
     * 合同id
     */
    @JsonProperty("contractId")
    private String contractId;

    /**
     * 采购id
     */
    @JsonProperty("procureId")
    private String procureId;

    /**
     * 采购唯一标识
     */
    @JsonProperty("procureUniqueMark")
    private String procureUniqueMark;

    /**
     * 备注
     */
    @JsonProperty("description")
    private String description;

    /**
     * 是否有效
     */
    @JsonProperty("enabledMark")
    private Integer enabledMark;

    /**
     * 批号
     */
    @JsonProperty("batch")
    private String batch;

    /**
     * 申请编码
     */
    @JsonProperty("applyCode")
    private String applyCode;

    /**
     * 检验id
     */
    @JsonProperty("inspectionId")
    private String inspectionId;

    /**
     * 领用单id
     */
    @JsonProperty("consumingId")
    private String consumingId;

    /**
     * 关联入库单id
     */
    @JsonProperty("erpStorageRecordsId")
    private String erpStorageRecordsId;

    /**
     * 计价方案
     */
    @JsonProperty("pricingScheme")
    private String pricingScheme;
}
