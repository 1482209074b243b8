package com.zenrelix.erp.model.enterOperate;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * Form of a receipt (putGood) or an inspection (check). id is the ERP_ENTER id and putId the
 * ERP_ENTER_OPERATE id; the other field names equal those of the operate entities, which the
 * form is copied into.
 */
@Data
public class ErpEnterOperateCrForm {

    /**
     * 入库明细id (ERP_ENTER)
     */
    @JsonProperty("id")
    private String id;

    /**
     * 收货记录id (ERP_ENTER_OPERATE), for an inspection
     */
    @JsonProperty("putId")
    private String putId;

    /**
     * 类型: putGood or check
     */
    @JsonProperty("enterType")
    private String enterType;

    /**
     * 本次数量
     */
    @JsonProperty("number")
    private String number;

    /**
     * 退货数量
     */
    @JsonProperty("retreatNumber")
    private Integer retreatNumber;

    /**
     * 批次, <procureCode>-<date><nnn>
     */
    @JsonProperty("batch")
    private String batch;

    /**
     * 采购合同编号
     */
    @JsonProperty("procureCode")
    private String procureCode;

    /**
     * 质检时间 [start, finish] in epoch milliseconds
     */
    @JsonProperty("startTime")
    private List<Long> startTime;

    /**
     * 进仓时间
     */
    @JsonProperty("putDate")
    private Date putDate;

    /**
     * 仓库编码
     */
    @JsonProperty("entrepot")
    private String entrepot;

    /**
     * 货位
     */
    @JsonProperty("location")
    private String location;

    /**
     * 备注
     */
    @JsonProperty("remark")
    private String remark;

    /**
     * 附件
     */
    @JsonProperty("file")
    private String file;

    /**
     * 申请单编号
     */
    @JsonProperty("applyCode")
    private String applyCode;

    /**
     * 计价方案
     */
    @JsonProperty("pricingScheme")
    private String pricingScheme;

    /**
     * 产品均满足质量标准
     */
    @JsonProperty("isSatisfaction")
    private String isSatisfaction;

    /**
     * 产品数量已全部经查验
     */
    @JsonProperty("isFull")
    private String isFull;

    /**
     * 产品符合质检报告描述
     */
    @JsonProperty("isConform")
    private String isConform;

    /**
     * 交货单位
     */
    @JsonProperty("companyId")
    private String companyId;
}
