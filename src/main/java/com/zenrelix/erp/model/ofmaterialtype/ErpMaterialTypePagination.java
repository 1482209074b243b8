/*
 * Holds the paged query filters for material types. Unlike the list query, it can also narrow
 * results by parent id, alongside name, delete flag and menu id.
 */
package com.zenrelix.erp.model.ofmaterialtype;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

@Data
public class ErpMaterialTypePagination extends Pagination {
    /**
     * 类别名称
     */
    private String fullName;
    /**
     * 上级
     */
    private String parentId;
    /**
     * 删除标识
     */
    private String deleteMark;
    /**
     * 菜单id
     */
    private String menuId;
}
