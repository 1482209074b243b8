package com.zenrelix.erp.model.erpStorageRecords;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

/**
 * Query of the storage records; the paging fields come from Pagination.
 */
@Data
public class ErpStorageRecordsPagination extends Pagination {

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
     * 出入库类型, matched as an IN list on the type column
     */
    private List<String> typeName;
}
