/*
 * Holds one consuming-apply record as a flat bean that Jackson writes to JSON, with each field
 * under the name given in its @JsonProperty. Lombok's @Data supplies the getters, setters, equals,
 * hashCode and toString, so the class has no hand-written methods. The apply date is written as
 * year-month-day in the GMT+8 zone, so an instant late in the UTC day shows as the next calendar
 * day.
 */
package com.zenrelix.erp.model.erpConsumingApply;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;

@Data
public class ErpConsumingApplyListVO {

    private String id;

    /**
     * contractId
     */
    @JsonProperty("contractId")
    private String contractId;

    /**
     * contractCode
     */
    @JsonProperty("contractCode")
    private String contractCode;

    /**
     * sale_manager
     */
    @JsonProperty("saleManager")
    private String saleManager;

    /**
     * contract_level
     */
    @JsonProperty("contractLevel")
    private String contractLevel;

    /**
     * customer_id
     */
    @JsonProperty("customerId")
    private String customerId;

    /**
     * projectId
     */
    @JsonProperty("projectId")
    private String projectId;

    /**
     * projectCode
     */
    @JsonProperty("projectCode")
    private String projectCode;

    /**
     * project_manager
     */
    @JsonProperty("projectManager")
    private String projectManager;

    /**
     * description
     */
    @JsonProperty("description")
    private String description;

    /**
     * applyPerson
     */
    @JsonProperty("applyPerson")
    private String applyPerson;

    /**
     * applyDate
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @JsonProperty("applyDate")
    private Date applyDate;

    /**
     * 状态
     */
    @JsonProperty("status")
    private String status;

    /**
     * 状态名
     */
    @JsonProperty("statusName")
    private String statusName;

    /**
     * 流程状态
     */
    @JsonProperty("flowState")
    private Integer flowState;

}
