package com.zenrelix.contract.model;

import lombok.Data;

/**
 * A material as the contract side sees it: the ERP material's fields plus the names of its
 * property and type.
 */
@Data
public class ErpMaterialVo {

    /**
     * 主键
     */
    private String id;

    /**
     * 物料编码
     */
    private String code;

    /**
     * 物料名称
     */
    private String fullName;

    /**
     * 品牌
     */
    private String brand;

    /**
     * 型号
     */
    private String model;

    /**
     * 物料属性（materialProperties 字典编码）
     */
    private String properties;

    /**
     * 物料属性名称
     */
    private String propertiesName;

    /**
     * 物料分类主键
     */
    private String materialTypeId;

    /**
     * 物料分类名称
     */
    private String materialTypeName;

    /**
     * 计量单位
     */
    private String matUnit;

    /**
     * 供应商
     */
    private String supplier;

    /**
     * 描述
     */
    private String description;
}
