/*
 * Holds one record's identifiers, warehouse pair, quantity, dates and project details as strings,
 * plus two nested value objects, for JSON mapping by Jackson.
 */
package com.zenrelix.erp.model.erpoutbound;

import com.zenrelix.erp.model.erpConsumingApply.ErpConsumingApplyInfoVO;
import com.zenrelix.erp.model.ofmaterial.ErpMaterialInfoVO;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * Lombok generates the getters and setters Jackson uses, along with equals, hashCode and toString
 * built over every field, nested objects included.
 */
@Data
public class ErpOutboundInfoVO {
    @JsonProperty("id")
    private String id;
    @JsonProperty("companyId")
    private String companyId;
    @JsonProperty("inventoryId")
    private String inventoryId;
    @JsonProperty("materialCode")
    private String materialCode;
    @JsonProperty("warehouseIdOut")
    private String warehouseIdOut;
    @JsonProperty("warehouseIdEnter")
    private String warehouseIdEnter;
    @JsonProperty("type")
    private String type;
    @JsonProperty("batch")
    private String batch;
    /**
     * Amount and both dates stay strings, so nothing here parses or checks their format.
     */
    @JsonProperty("amount")
    private String amount;
    @JsonProperty("outboundDate")
    private String outboundDate;
    @JsonProperty("address")
    private String address;
    @JsonProperty("trackingNumber")
    private String trackingNumber;
    @JsonProperty("procureId")
    private String procureId;
    @JsonProperty("description")
    private String description;
    @JsonProperty("status")
    private String status;
    private ErpMaterialInfoVO materialInfoVO;
    @JsonProperty("checkUserId")
    private String checkUserId;
    @JsonProperty("checkDate")
    private String checkDate;
    @JsonProperty("consumingId")
    private String consumingId;
    @JsonProperty("applyCode")
    private String applyCode;
    @JsonProperty("projectCode")
    private String projectCode;
    @JsonProperty("projectName")
    private String projectName;
    @JsonProperty("applyPerson")
    private String applyPerson;
    @JsonProperty("saleManager")
    private String saleManager;
    @JsonProperty("projectManager")
    private String projectManager;
    /**
     * Named the same way as materialInfoVO, from its getter, here erpConsumingApplyInfoVO.
     */
    private ErpConsumingApplyInfoVO erpConsumingApplyInfoVO;
}
