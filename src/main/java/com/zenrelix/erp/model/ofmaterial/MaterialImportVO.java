package com.zenrelix.erp.model.ofmaterial;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

import java.util.List;

/**
 * One row of the material import sheet, and the body of ImportData (its rows in list). The
 * Excel names are the sheet captions (ErpMaterialServiceImpl.getColumns); properties and
 * materialTypeId are found from the names during the import.
 */
@Data
public class MaterialImportVO {

    /**
     * 失败原因
     */
    @Excel(name = "失败原因")
    private String errMsg;

    /**
     * 物料分类
     */
    @Excel(name = "物料分类")
    private String materialTypeName;

    /**
     * 物料名称
     */
    @Excel(name = "物料名称")
    private String fullName;

    /**
     * 物料编码
     */
    @Excel(name = "物料编码")
    private String code;

    /**
     * 供应商
     */
    @Excel(name = "供应商")
    private String supplier;

    /**
     * 属性
     */
    @Excel(name = "属性")
    private String propertiesName;

    /**
     * 品牌
     */
    @Excel(name = "品牌")
    private String brand;

    /**
     * 规格型号
     */
    @Excel(name = "规格型号")
    private String model;

    /**
     * 计量单位
     */
    @Excel(name = "计量单位")
    private String matUnit;

    /**
     * 描述
     */
    @Excel(name = "描述")
    private String description;

    /**
     * 物料属性编码
     */
    private String properties;

    /**
     * 物料分类id
     */
    private String materialTypeId;

    /**
     * 验证后数据
     */
    private List<MaterialImportVO> list;
}
