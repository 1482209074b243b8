package com.zenrelix.erp.model.erpWarehouse;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Create form of a stock row; copied into ErpWarehouseEntity by field name.
 */
@Data
public class ErpWarehouseCrForm {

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
}
