package com.zenrelix.erp.model.erpConsumingApply;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * Update form of a consuming apply, built from the request map by field name. The details
 * are read from erpConsumingDetailList, the key create reads and info returns.
 */
@Data
public class ErpConsumingApplyUpForm {

    /**
     * 合同id
     */
    @JsonProperty("contractId")
    private String contractId;

    /**
     * 合同编号
     */
    @JsonProperty("contractCode")
    private String contractCode;

    /**
     * 销售负责人
     */
    @JsonProperty("saleManager")
    private String saleManager;

    /**
     * 合同等级
     */
    @JsonProperty("contractLevel")
    private String contractLevel;

    /**
     * 客户id
     */
    @JsonProperty("customerId")
    private String customerId;

    /**
     * 项目id
     */
    @JsonProperty("projectId")
    private String projectId;

    /**
     * 项目编号
     */
    @JsonProperty("projectCode")
    private String projectCode;

    /**
     * 项目负责人
     */
    @JsonProperty("projectManager")
    private String projectManager;

    /**
     * 描述
     */
    @JsonProperty("description")
    private String description;

    /**
     * 附件
     */
    @JsonProperty("filePath")
    private String filePath;

    /**
     * 申请人
     */
    @JsonProperty("applyPerson")
    private String applyPerson;

    /**
     * 申请日期
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @JsonProperty("applyDate")
    private Date applyDate;

    /**
     * 所属公司
     */
    @JsonProperty("companyId")
    private String companyId;

    /**
     * 计划id
     */
    @JsonProperty("planId")
    private String planId;

    /**
     * 物料id
     */
    @JsonProperty("erpMaterialId")
    private String erpMaterialId;

    /**
     * 状态
     */
    @JsonProperty("status")
    private Integer status;

    /**
     * 领用明细
     */
    @JsonProperty("erpConsumingDetailList")
    private List<ErpConsumingDetailModel> erpConsumingDetailList;
}
