package com.zenrelix.erp.model.enter;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * Export query of the enter operate records; copied into ErpEnterPagination by field name.
 */
@Data
public class ErpEnterPaginationExportModel extends Pagination {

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
     * 功能主键
     */
    private String menuId;
}
