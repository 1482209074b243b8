package com.zenrelix.erp.model.erpStorageRecords;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

/**
 * Export query of the storage records; copied into ErpStorageRecordsPagination by field name.
 */
@Data
public class ErpStorageRecordsPaginationExportModel extends Pagination {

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

    /**
     * 出入库类型
     */
    private List<String> typeName;
}
