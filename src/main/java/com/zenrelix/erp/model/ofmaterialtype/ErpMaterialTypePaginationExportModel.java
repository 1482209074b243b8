/*
 * Export request for material types that adds, to the inherited paging fields, a selected key, a
 * JSON condition string, a data type, and name and delete-flag filters.
 */
package com.zenrelix.erp.model.ofmaterialtype;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

@Data
public class ErpMaterialTypePaginationExportModel extends Pagination {
    /**
     * 数据字段
     */
    private String selectKey;
    /**
     * jsonObject查询条件，{key(类型id):value:id集合}
     */
    private String json;
    /**
     * 数据类型
     */
    private String dataType;
    /**
     * 类别名称
     */
    private String fullName;
    /**
     * 删除标识
     */
    private String deleteMark;
}
