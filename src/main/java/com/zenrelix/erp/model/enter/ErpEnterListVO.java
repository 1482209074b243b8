/*
 * Carries one row of a list of enter records, mixing keys, material details, quantities, a price,
 * procurement people and audit fields, for JSON serialization by Jackson. Each JSON property name
 * equals its field name, and the three date fields are written as formatted text instead of
 * timestamps.
 */
package com.zenrelix.erp.model.enter;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field, and with no
 * declared constructor the implicit no-argument one is available to Jackson.
 */
@Data
public class ErpEnterListVO {
    private String id;
    @JsonProperty("applyTaxRate")
    private String applyTaxRate;
    /**开票名称*/
    @JsonProperty("invoiceTaxName")
    private String invoiceTaxName;
    /**外键*/
    @JsonProperty("enterId")
    private String enterId;
    @JsonProperty("putId")
    private String putId;
    @JsonProperty("enterType")
    private String enterType;
    @JsonProperty("enterTypeName")
    private String enterTypeName;
    /**
     * Formatting uses a fixed GMT+8 zone, so the text shown for a given instant does not depend on
     * the server's default time zone.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("putDate")
    private Date putDate;
    @JsonProperty("code")
    private String code;
    @JsonProperty("fullName")
    private String fullName;
    @JsonProperty("properties")
    private String properties;
    @JsonProperty("materialType")
    private String materialType;
    @JsonProperty("supplier")
    private String supplier;
    @JsonProperty("brand")
    private String brand;
    @JsonProperty("model")
    private String model;
    @JsonProperty("number")
    private String number;
    /**
     * The counts are boxed Integer values, so an absent count serializes as null rather than zero.
     */
    @JsonProperty("operateNumber")
    private Integer operateNumber;
    @JsonProperty("checkNumber")
    private Integer checkNumber;
    /**采购名称*/
    @JsonProperty("procureName")
    private String procureName;
    /**采购人员工号*/
    @JsonProperty("procureCode")
    private String procureCode;
    /**市场负责人*/
    @JsonProperty("marketId")
    private String marketId;
    /**采购员*/
    @JsonProperty("buyer")
    private String buyer;
    /**接货数*/
    @JsonProperty("receiveNumber")
    private Integer receiveNumber;
    /**撤退数*/
    @JsonProperty("retreatNumber")
    private Integer retreatNumber;
    /**
     * BigDecimal keeps decimal prices exact, avoiding binary floating-point rounding.
     */
    @JsonProperty("price")
    private BigDecimal price;
    @JsonProperty("creatorUserId")
    private String creatorUserId;
    /**
     * Uses the same pattern and zone as putDate.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("creatorTime")
    private Date creatorTime;
    @JsonProperty("lastModifyUserId")
    private String lastModifyUserId;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("lastModifyTime")
    private Date lastModifyTime;
    /**采购批次*/
    @JsonProperty("batch")
    private String batch;
    /**验收结果*/
    @JsonProperty("isCheck")
    private Integer isCheck;
    @JsonProperty("applyCode")
    private String applyCode;
}
