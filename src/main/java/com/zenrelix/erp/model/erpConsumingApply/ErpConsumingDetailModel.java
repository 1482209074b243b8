/*
 * Carries one line of a consuming request as a JSON data object: material details, quantities,
 * contacts, contract, project and approval state, plus the linked purchase apply entries. Lombok's
 * @Data supplies the accessors, equals, hashCode and toString, and Jackson maps each field under
 * the name in its @JsonProperty.
 */
package com.zenrelix.erp.model.erpConsumingApply;

import com.zenrelix.contract.entity.RkPurchaseApplyListEntity;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class ErpConsumingDetailModel {

    @JsonProperty("id")
    private String id;

    @JsonProperty("materialCode")
    private String materialCode;

    @JsonProperty("materialName")
    private String materialName;

    @JsonProperty("materialBrand")
    private String materialBrand;

    @JsonProperty("materialModel")
    private String materialModel;

    /**
     * Integer rather than int, so a missing JSON value stays null instead of becoming 0; the same
     * holds for the other Integer fields.
     */
    @JsonProperty("amount")
    private Integer amount;

    @JsonProperty("address")
    private String address;

    @JsonProperty("trackingNumber")
    private String trackingNumber;

    /**
     * 联系人
     */
    @JsonProperty("liaison")
    private String liaison;

    /**
     * 联系人电话
     */
    @JsonProperty("liaisonPhone")
    private String liaisonPhone;

    /**
     * The JSON key is exactly "aleardyOut", so clients must send and read that spelling.
     */
    @JsonProperty("aleardyOut")
    private Integer aleardyOut;

    @JsonProperty("notOut")
    private Integer notOut;

    @JsonProperty("applyId")
    private String applyId;

    @JsonProperty("saleManager")
    private String saleManager;

    @JsonProperty("projectManager")
    private String projectManager;

    @JsonProperty("contractId")
    private String contractId;

    @JsonProperty("contractCode")
    private String contractCode;

    @JsonProperty("contractLevel")
    private String contractLevel;

    @JsonProperty("customerId")
    private String customerId;

    @JsonProperty("projectId")
    //**项目信息
    private String projectId;

    @JsonProperty("projectCode")
    private String projectCode;

    @JsonProperty("description")
    private String description;

    @JsonProperty("applyPerson")
    private String applyPerson;

    /**
     * Only year, month and day are written and read, in GMT+8, so the time of day is lost on
     * output and a parsed value lands at midnight GMT+8.
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @JsonProperty("applyDate")
    private Date applyDate;

    @JsonProperty("status")
    private String status;

    @JsonProperty("statusName")
    private String statusName;

    @JsonProperty("flowState")
    private Integer flowState;

    @JsonProperty("materialCategory")
    private String materialCategory;

    @JsonProperty("materialCategoryName")
    private String materialCategoryName;

    @JsonProperty("materialProperty")
    private String materialProperty;

    @JsonProperty("materialPropertyName")
    private String materialPropertyName;

    @JsonProperty("measureUnit")
    private String measureUnit;
    @JsonProperty("planId")
    private String planId;

    @JsonProperty("erpMaterialId")
    private String erpMaterialId;

    /**
     * Lombok's getter and setter pass the list reference itself, so changes made through either
     * are seen by this model.
     */
    @JsonProperty("purchaseApplyList")
    private List<RkPurchaseApplyListEntity> purchaseApplyList;
}
