/*
 * Holds one inbound or outbound storage row for list responses: the company, warehouse and
 * material it concerns, quantity, unit price, type code and type text, and its contract,
 * inspection, batch, application and outbound project. Every field is a String, so amount, price
 * and outboundDate pass through as text, and any parsing or formatting happens elsewhere.
 */
package com.zenrelix.erp.model.erpStorageRecords;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, and Jackson
 * serializes through those getters. id has no annotation but still maps to "id" from getId. Each
 * annotated key matches its field name, so renaming a field without its annotation leaves the JSON
 * key unchanged.
 */
@Data
public class ErpStorageRecordsListVO {
    /**
     * 主键
     */
    private String id ;

    /**
     * 公司id
     */
    @JsonProperty("companyId")
    private String companyId;

    /**
     * 仓库id
     */
    @JsonProperty("warehouseId")
    private String warehouseId;

    /**
     * 物料编码
     */
    @JsonProperty("materialCode")
    private String materialCode;

    /**
     * 物料编码名称
     */
    @JsonProperty("materialCodeShow")
    private String materialCodeShow;

    /**
     * 物料品牌
     */
    @JsonProperty("materialBrand")
    private String  materialBrand;

    /**
     * 物料型号
     */
    @JsonProperty("materialModel")
    private String materialModel;

    /**
     * 物料Id
     */
    @JsonProperty("materialId")
    private String materialId ;

    /**
     * 数量
     */
    @JsonProperty("amount")
    private String amount;


    /**
     * 价格/单价
     */
    @JsonProperty("price")
    private String price;

    /**
     * 出库日期
     */
    @JsonProperty("outboundDate")
    private String outboundDate;

    /**
     * 入出库类型
     */
    @JsonProperty("type")
    private String type ;

    /**
     * 入出库类型字符串
     */
    @JsonProperty("typeName")
    private String typeName ;

    /**
     * 合同编码
     */
    @JsonProperty("contractId")
    private String contractId;

    /**
     * 备注
     */
    @JsonProperty("description")
    private String description;
    /**
     * 检验id
     */
    @JsonProperty("inspectionId")
    private String inspectionId ;
    /**
     * 批号
     */
    @JsonProperty("batch")
    private String batch;
    /**
     * 申请编码
     */
    @JsonProperty("applyCode")
    private String  applyCode;
    /**
     * 出库人
     */
    @JsonProperty("consumingId")
    private String consumingId;
    /**
     * 出库项目编码
     */
    @JsonProperty("outProjectCode")
    private String outProjectCode;
    /**
     * 出库项目名称
     */
    @JsonProperty("outProjectName")
    private String outProjectName;
    /**
     * 出库项目负责人
     */
    @JsonProperty("outProjectUser")
    private String outProjectUser;
}
