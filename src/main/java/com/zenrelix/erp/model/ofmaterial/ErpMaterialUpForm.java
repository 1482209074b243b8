package com.zenrelix.erp.model.ofmaterial;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Update form of a material. The id lets the uniqueness checks exempt the record itself.
 */
@Data
public class ErpMaterialUpForm {

    /**
     * 主键
     */
    @JsonProperty("id")
    private String id;

    /**
     * 物料编码
     */
    @JsonProperty("code")
    private String code;

    /**
     * 物料名称
     */
    @JsonProperty("fullName")
    private String fullName;

    /**
     * 规格型号
     */
    @JsonProperty("model")
    private String model;

    /**
     * 品牌
     */
    @JsonProperty("brand")
    private String brand;

    /**
     * 物料分类id
     */
    @JsonProperty("materialTypeId")
    private String materialTypeId;

    /**
     * 物料属性
     */
    @JsonProperty("properties")
    private String properties;

    /**
     * 供应商
     */
    @JsonProperty("supplier")
    private String supplier;

    /**
     * 计量单位
     */
    @JsonProperty("matUnit")
    private String matUnit;

    /**
     * 默认价格
     */
    @JsonProperty("price")
    private BigDecimal price;

    /**
     * 物料照片
     */
    @JsonProperty("pictures")
    private String pictures;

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
