/*
 * Holds one inbound stock record as a Jackson view object, with item, purchase, quality, storage
 * and audit fields plus two nested lists. Lombok supplies its accessors, and each field maps to a
 * JSON key equal to its own name.
 */
package com.zenrelix.erp.model.enter;

import com.zenrelix.erp.entity.ErpEntrepotEntity;
import com.zenrelix.erp.model.enterOperate.ErpEnterOperateInfoVO;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class ErpEnterInfoVO {
    @JsonProperty("id")
    private String id;
    @JsonProperty("putId")
    private String putId;
    @JsonProperty("companyId")
    private String companyId;
    @JsonProperty("code")
    private String code;
    @JsonProperty("fullName")
    private String fullName;
    @JsonProperty("properties")
    private String properties;
    @JsonProperty("materialType")
    private String materialType;
    @JsonProperty("brand")
    private String brand;
    @JsonProperty("model")
    private String model;
    @JsonProperty("number")
    private Integer number;
    @JsonProperty("price")
    private BigDecimal price;
    @JsonProperty("procureName")
    private String procureName;
    @JsonProperty("procureCode")
    private String procureCode;
    @JsonProperty("marketId")
    private String marketId;
    @JsonProperty("buyer")
    private String buyer;
    @JsonProperty("receiveNumber")
    private Integer receiveNumber;
    /**
     * Unlike receiveNumber, this count and retreatNumber are Strings, so Jackson does not require
     * numeric JSON for them.
     */
    @JsonProperty("checkNumber")
    private String checkNumber;
    @JsonProperty("retreatNumber")
    private String retreatNumber;
    @JsonProperty("supplier")
    private String supplier;
    @JsonProperty("batch")
    private String batch;
    @JsonProperty("creatorUserId")
    private String creatorUserId;
    @JsonProperty("creatorUserName")
    private String creatorUserName;
    /**
     * Timestamps use year-month-day hour:minute:second in GMT+8 for both writing and parsing; for
     * example, 16:30 UTC is written as 00:30 of the next day.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("creatorTime")
    private Date creatorTime;
    @JsonProperty("lastModifyUserId")
    private String lastModifyUserId;
    @JsonProperty("lastModifyUserName")
    private String lastModifyUserName;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("lastModifyTime")
    private Date lastModifyTime;

    /**
     * Nested operation rows are serialized as a JSON array of ErpEnterOperateInfoVO objects.
     */
    @JsonProperty("erpEnterOperateList")
    private List<ErpEnterOperateInfoVO> erpEnterOperateList;

    /**
     * Warehouse rows are embedded as entity objects rather than a view type.
     */
    @JsonProperty("erpEntrepotList")
    private List<ErpEntrepotEntity> erpEntrepotList;

    @JsonProperty("operateNumber")
    private Integer operateNumber;
    /**
     * This pattern is date-only, so the time of day is dropped on output, and a parsed value is
     * midnight GMT+8 of that day.
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @JsonProperty("putDate")
    private Date putDate;
    @JsonProperty("sum")
    private Integer sum;
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @JsonProperty("qualityStart")
    private Date qualityStart;
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @JsonProperty("qualityFinish")
    private Date qualityFinish;
    @JsonProperty("isSatisfaction")
    private String isSatisfaction;
    @JsonProperty("isFull")
    private String isFull;
    @JsonProperty("isConform")
    private String isConform;
    @JsonProperty("entrepot")
    private String entrepot;
    @JsonProperty("location")
    private String location;
    @JsonProperty("remark")
    private String remark;
    @JsonProperty("file")
    private String file;
    @JsonProperty("applyCode")
    private String applyCode;
    @JsonProperty("pricingScheme")
    private String pricingScheme;

}
