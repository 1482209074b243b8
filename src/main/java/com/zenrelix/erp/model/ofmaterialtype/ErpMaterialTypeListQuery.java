/*
 * Carries the filters for listing material types, namely a name, a delete flag and a menu id,
 * added to the inherited paging fields.
 */
package com.zenrelix.erp.model.ofmaterialtype;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

@Data
public class ErpMaterialTypeListQuery extends Pagination {
    /**
     * 类别名称
     */
    private String fullName;
    /**
     * 删除标识
     */
    private String deleteMark;
    /**
     * 菜单id
     */
    private String menuId;
}
