/*
 * Carries an outbound record's fields as a mutable JSON-mapped object. Lombok's @Data generates
 * the getters, setters, equals, hashCode and toString, and each @JsonProperty pins the JSON key to
 * the field's own name, so renaming a field keeps its wire key.
 */
package com.zenrelix.erp.model.erpoutbound;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class ErpOutboundCrForm {

    @JsonProperty("companyId")
    private String companyId;

    @JsonProperty("inventoryId")
    private String inventoryId;

    @JsonProperty("consumingId")
    private String consumingId;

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
     * Boxed Integer, so a key missing from the JSON leaves null rather than 0, and callers that
     * unbox it must check for null first.
     */
    @JsonProperty("amount")
    private Integer amount;

    /**
     * Kept as raw text, so no date format is parsed or checked here; the same holds for checkDate.
     */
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

    @JsonProperty("version")
    private Integer version;

    /**
     * BigDecimal keeps the decimal price exactly, so 0.10 stays 0.10 instead of becoming a binary
     * approximation.
     */
    @JsonProperty("price")
    private BigDecimal price;

    @JsonProperty("status")
    private String status;

    @JsonProperty("checkUserId")
    private String checkUserId;

    @JsonProperty("checkDate")
    private String checkDate;

    @JsonProperty("putStorageApplyCode")
    private String putStorageApplyCode;

    @JsonProperty("erpStorageRecordsId")
    private String erpStorageRecordsId;
}
