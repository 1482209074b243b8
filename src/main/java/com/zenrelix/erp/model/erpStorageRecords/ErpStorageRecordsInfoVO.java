package com.zenrelix.erp.model.erpStorageRecords;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenrelix.erp.model.erpConsumingApply.ErpConsumingApplyInfoVO;
import com.zenrelix.erp.model.ofmaterial.ErpMaterialInfoVO;
import lombok.Data;

/**
 * Storage record detail. The detail view replaces several ids by names and attaches the
 * consuming apply and the material.
 */
@Data
public class ErpStorageRecordsInfoVO {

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
    private String amount;

    /**
     * 单价
     */
    @JsonProperty("price")
    private String price;

    /**
     * 出入库日期 (epoch milliseconds)
     */
    @JsonProperty("outboundDate")
    private String outboundDate;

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
     * 备注
     */
    @JsonProperty("description")
    private String description;

    /**
     * 检验id
     */
    @JsonProperty("inspectionId")
    private String inspectionId;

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

    /**
     * 领用申请人
     */
    @JsonProperty("applyPerson")
    private String applyPerson;

    /**
     * 领用单
     */
    @JsonProperty("erpConsumingApplyInfoVO")
    private ErpConsumingApplyInfoVO erpConsumingApplyInfoVO;

    /**
     * 物料
     */
    @JsonProperty("materialInfoVO")
    private ErpMaterialInfoVO materialInfoVO;
}
