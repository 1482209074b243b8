package com.zenrelix.erp.model.erpWarehouse;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Update form of a stock row: only amount and price are changed.
 */
@Data
public class ErpWarehouseUpForm {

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
