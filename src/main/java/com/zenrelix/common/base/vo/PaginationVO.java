package com.zenrelix.common.base.vo;

import lombok.Data;

/**
 * Paging information of a list response.
 */
@Data
public class PaginationVO {

    /**
     * 当前页
     */
    private long currentPage;

    /**
     * 每页条数
     */
    private long pageSize;

    /**
     * 总条数
     */
    private long total;
}
