package com.zenrelix.erp.model.erpWarehouse;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Stock detail.
 */
@Data
public class ErpWarehouseInfoVO {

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
     * 物料编码
     */
    @JsonProperty("materialCode")
    private String materialCode;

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
     * 版本, sent back as the allocation form's version
     */
    @JsonProperty("version")
    private Integer version;

    /**
     * 仓库名称
     */
    @JsonProperty("warehouseName")
    private String warehouseName;
}
