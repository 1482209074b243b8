/*
 * Carries one posting record of a stock-entry document as JSON: its identifiers, document type and
 * number, posting date, batch, quality-check dates and three check flags, warehouse and location,
 * remark, creator and attachment. Jackson maps each field under the name given in its annotation,
 * and the bare annotations on the creator fields fall back to the field names.
 */
package com.zenrelix.erp.model.enterOperate;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString that Jackson uses; the
 * quality and creation dates are written as yyyy-MM-dd in GMT+8, so any time of day is dropped,
 * while putDate stays free text.
 */
@Data
public class ErpEnterOperateInfoVO {


    @JsonProperty("id")
    private String id;
    @JsonProperty("enterId")
    private String enterId;

    /**
     * 当前过账单据类型
     */
    @JsonProperty("enterType")
    private String enterType;


    /**
     * 过账单据编号
     */
    @JsonProperty("number")
    private String number;


    /**
     * 过账日期
     */
    @JsonProperty("putDate")
    private String putDate;


    /**
     * 批号
     */
    @JsonProperty("batch")
    private String batch;


    /**
     * 质检日期-起始
     */
    @JsonProperty("qualityStart")
    @JsonFormat(pattern ="yyyy-MM-dd",timezone = "GMT+8")
    private Date qualityStart;


    /**
     * 质检日期-完成
     */
    @JsonProperty("qualityFinish")
    @JsonFormat(pattern ="yyyy-MM-dd",timezone = "GMT+8")
    private Date qualityFinish;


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
     * 仓库
     */
    @JsonProperty("entrepot")
    private String entrepot;

    /**
     * 库位
     */
    @JsonProperty("location")
    private String location;

    /**
     * 备注
     */
    @JsonProperty("remark")
    private String remark;


    /**
     * 创建人
     */
    @JsonProperty
    private String creatorUserId;


    /**
     * 创建时间
     */
    @JsonProperty
    @JsonFormat(pattern ="yyyy-MM-dd",timezone = "GMT+8")
    private Date creatorTime;


    /**
     * 附件地址
     */
    @JsonProperty("file")
    private String file;
}
