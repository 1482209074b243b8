package com.zenrelix.erp.model.entrepot;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * Row of the warehouse list and export. deleteMark is text: the export shows "0" as 正常.
 */
@Data
public class ErpEntrepotListVO {

    /**
     * 主键
     */
    @JsonProperty("id")
    private String id;

    /**
     * 仓库编码
     */
    @JsonProperty("code")
    private String code;

    /**
     * 名称
     */
    @JsonProperty("entrepotName")
    private String entrepotName;

    /**
     * 类型
     */
    @JsonProperty("entrepotType")
    private String entrepotType;

    /**
     * 位置
     */
    @JsonProperty("location")
    private String location;

    /**
     * 描述
     */
    @JsonProperty("description")
    private String description;

    /**
     * 删除标记
     */
    @JsonProperty("deleteMark")
    private String deleteMark;
}
