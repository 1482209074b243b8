package com.zenrelix.erp.model.erpoutbound;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

/**
 * Query of the outbound list; the paging fields come from Pagination.
 */
@Data
public class ErpOutboundPagination extends Pagination {

    /**
     * 公司id
     */
    private String companyId;

    /**
     * 库存ID
     */
    private String inventoryId;

    /**
     * 物料编码
     */
    private String materialCode;

    /**
     * 出库类别
     */
    private String type;

    /**
     * 出库仓库
     */
    private String warehouseIdOut;

    /**
     * 状态, matched as an IN list
     */
    private List<String> status;
}
