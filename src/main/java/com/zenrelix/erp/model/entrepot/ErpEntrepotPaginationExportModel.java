package com.zenrelix.erp.model.entrepot;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * Export query of the warehouses; copied into ErpEntrepotPagination by field name.
 */
@Data
public class ErpEntrepotPaginationExportModel extends Pagination {

    /**
     * 导出字段, comma separated
     */
    private String selectKey;

    /**
     * 串联
     */
    private String json;

    /**
     * 导出数据标志, "0" exports the current page only
     */
    private String dataType;

    /**
     * 仓库编码
     */
    private String code;

    /**
     * 仓库类型
     */
    private String entrepotType;
}
