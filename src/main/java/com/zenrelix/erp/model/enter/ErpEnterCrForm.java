/*
 * Holds one material line of an inbound-receipt form as a Jackson-bound bean: each JSON key named
 * in @JsonProperty fills the field of the same name, and Lombok @Data supplies accessors, equals,
 * hashCode and toString. Every field is held as a String, quantities, price and date included, so
 * no number or date parsing or checking happens here and callers must convert values themselves.
 */
package com.zenrelix.erp.model.enter;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * Lombok generates a setter for each field and, with no final fields, a no-argument constructor,
 * which lets Jackson build and fill an instance.
 */
@Data
public class ErpEnterCrForm {

    /**
     * 物料编码
     */
    @JsonProperty("code")
    private String code;
    /**
     * 税率
     */
    @JsonProperty("applyTaxRate")
    private String applyTaxRate;
    /**
     * 物料名称
     */
    @JsonProperty("fullName")
    private String fullName;
    /**
     * 属性
     */
    @JsonProperty("properties")
    private String properties;
    /**
     * 品牌
     */
    @JsonProperty("brand")
    private String brand;
    /**
     * 型号
     */
    @JsonProperty("model")
    private String model;
    /**
     * 规格
     */
    @JsonProperty("number")
    private String number;
    /**
     * 请购单编号
     */
    @JsonProperty("procurename")
    private String procurename;
    /**
     * 申购明细单号
     */
    @JsonProperty("procurecode")
    private String procurecode;
    /**
     * 申购用途id
     */
    @JsonProperty("marketId")
    private String marketId;
    /**
     * 计划员
     */
    @JsonProperty("buyer")
    private String buyer;
    /**
     * 到货数量
     */
    @JsonProperty("receiveNumber")
    private String receiveNumber;
    /**
     * 已检数量
     */
    @JsonProperty("checkNumber")
    private String checkNumber;
    /**
     * 已入库数量
     */
    @JsonProperty("retreatNumber")
    private String retreatNumber;
    /**
     * 需用日期
     */
    @JsonProperty("creatorTime")
    private String creatorTime;
    /**
     * 预估单
     */
    @JsonProperty("price")
    private String price;
    /**
     * 申购单号
     */
    @JsonProperty("applyCode")
    private String applyCode;
}
