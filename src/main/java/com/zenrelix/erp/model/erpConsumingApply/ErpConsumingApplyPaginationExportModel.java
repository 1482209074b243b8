package com.zenrelix.erp.model.erpConsumingApply;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

/**
 * Export query of the consuming applies; copied into ErpConsumingApplyPagination by field
 * name.
 */
@Data
public class ErpConsumingApplyPaginationExportModel extends Pagination {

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
     * 合同id
     */
    private String contractId;

    /**
     * 项目id
     */
    private String projectId;

    /**
     * 申请人
     */
    private String applyPerson;

    /**
     * 申请日期范围 [start, end] in epoch milliseconds
     */
    private List<String> applyDate;
}
