/*
 * Carries filter criteria on top of the inherited Pagination fields, with accessors generated by
 * Lombok's @Data.
 */
package com.zenrelix.erp.model.erpConsumingApply;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

@Data
public class ErpConsumingApplyPagination extends Pagination {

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
     * 申请日期
     */
    private List<String> applyDate;

    /**
     * The class sets no defaults for these string filters, so any that are left unset stay null.
     */
    private String menuId;

    private String materialCode;

    private String enabledMark;

    private String notOut;

    private String searchType;

}
