package com.zenrelix.erp.model.erpWarehouse;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Both the query and the row of the stock overview (mapper/ErpWarehouseMapper.xml,
 * getWarehouseComprehensiveInfo): warehouseId and materialCode filter the query when set, and
 * each row carries the stock with the name of its warehouse and the name, brand and model of its
 * material.
 */
@Data
public class ErpWarehouseDetailListVO extends Pagination {

    /**
     * 主键
     */
    @JsonProperty("id")
    private String id;

    /**
     * 公司id
     */
    @JsonProperty("companyId")
    private String companyId;

    /**
     * 仓库编码
     */
    @JsonProperty("warehouseId")
    private String warehouseId;

    /**
     * 仓库名称
     */
    @JsonProperty("warehouseName")
    private String warehouseName;

    /**
     * 物料编码
     */
    @JsonProperty("materialCode")
    private String materialCode;

    /**
     * 物料名称
     */
    @JsonProperty("materialName")
    private String materialName;

    /**
     * 品牌
     */
    @JsonProperty("materialBrand")
    private String materialBrand;

    /**
     * 规格型号
     */
    @JsonProperty("materialModel")
    private String materialModel;

    /**
     * 库存数量
     */
    @JsonProperty("amount")
    private Integer amount;

    /**
     * 单价
     */
    @JsonProperty("price")
    private BigDecimal price;

    /**
     * 版本
     */
    @JsonProperty("version")
    private Integer version;
}
