package com.zenrelix.erp.model.entrepot;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * Query of the warehouse list; the paging fields come from Pagination.
 */
@Data
public class ErpEntrepotPagination extends Pagination {

    /**
     * 仓库编码
     */
    private String code;

    /**
     * 仓库类型
     */
    private String entrepotType;
}
