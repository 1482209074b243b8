package com.zenrelix.erp.model.enter;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

/**
 * Query of the enter lists; the paging fields come from Pagination. startTime is the input
 * range in epoch milliseconds; startTimes and endTime are the day strings the service derives
 * from it.
 */
@Data
public class ErpEnterPagination extends Pagination {

    /**
     * 功能主键
     */
    private String menuId;

    /**
     * 采购合同编号
     */
    private String procureCode;

    /**
     * 物料分类
     */
    private String materialTypeId;

    /**
     * 采购员 (filters the buyer column)
     */
    private String creatorUserId;

    /**
     * 创建时间范围, [start, end] in epoch milliseconds
     */
    private List<Long> startTime;

    /**
     * 开始日期 yyyy-MM-dd, set by the service
     */
    private String startTimes;

    /**
     * 结束日期 yyyy-MM-dd (the day after the end), set by the service
     */
    private String endTime;

    /**
     * 操作类型, any value other than 0 keeps only putGood rows
     */
    private Integer state;

    /**
     * 是否验货 0:未验货, 1:验货
     */
    private Integer isCheck;
}
