package com.zenrelix.erp.model.ofmaterialtype;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * Update form of a material type; copied into ErpMaterialTypeEntity by field name. It carries
 * no id: the record is named by the path id.
 */
@Data
public class ErpMaterialTypeUpForm {

    /**
     * 分类编码
     */
    @JsonProperty("code")
    private String code;

    /**
     * 分类名称
     */
    @JsonProperty("fullName")
    private String fullName;

    /**
     * 上级分类id
     */
    @JsonProperty("parentId")
    private String parentId;

    /**
     * 排序
     */
    @JsonProperty("sortCode")
    private Long sortCode;

    /**
     * 描述
     */
    @JsonProperty("description")
    private String description;

    /**
     * 删除标记
     */
    @JsonProperty("deleteMark")
    private Integer deleteMark;
}
