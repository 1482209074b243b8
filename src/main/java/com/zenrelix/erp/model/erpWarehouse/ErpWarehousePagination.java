package com.zenrelix.erp.model.erpWarehouse;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * Query of the stock list; the paging fields come from Pagination.
 */
@Data
public class ErpWarehousePagination extends Pagination {

    /**
     * 公司id
     */
    private String companyId;

    /**
     * 仓库编码
     */
    private String warehouseId;

    /**
     * 物料编码
     */
    private String materialCode;
}
