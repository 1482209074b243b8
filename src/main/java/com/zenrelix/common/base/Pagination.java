package com.zenrelix.common.base;

import lombok.Data;

import java.util.List;

/**
 * Paging and sorting fields shared by the query models. currentPage is 1-based; setData records
 * the total of a query.
 */
@Data
public class Pagination {

    /**
     * 当前页，从1开始
     */
    private long currentPage = 1;

    /**
     * 每页条数
     */
    private long pageSize = 20;

    /**
     * 排序字段
     */
    private String sidx;

    /**
     * 排序方式 asc/desc
     */
    private String sort;

    /**
     * 关键字
     */
    private String keyword;

    /**
     * 总条数
     */
    private long total;

    /**
     * Stores the total on this object and returns the data unchanged.
     */
    public <T> List<T> setData(List<T> data, long total) {
        this.total = total;
        return data;
    }
}
