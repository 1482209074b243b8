package com.zenrelix.common.base.vo;

import lombok.Data;

import java.util.List;

/**
 * One page of a list together with its paging information.
 */
@Data
public class PageListVO {

    /**
     * 数据
     */
    private List<?> list;

    /**
     * 分页信息
     */
    private PaginationVO pagination;
}
