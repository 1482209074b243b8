/*
 * Holds the input for creating a warehouse (code, name, type, description and location), bound
 * from JSON by the annotated names through Lombok-made accessors.
 */
package com.zenrelix.erp.model.entrepot;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class ErpEntrepotCrForm{
    /**
     * 仓库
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
     * 描述
     */
    @JsonProperty("description")
    private String description;

    /**
     * 位置
     */
    @JsonProperty("location")
    private String location;

    /**
     * deleteMark is a boxed Integer, so when the JSON omits it the field stays null rather than
     * becoming zero.
     */
    @JsonProperty("deleteMark")
    private Integer deleteMark;

}
