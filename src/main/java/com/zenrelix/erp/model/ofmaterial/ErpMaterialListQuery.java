/*
 * Holds material list filters alongside the paging fields inherited from Pagination.
 */
package com.zenrelix.erp.model.ofmaterial;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * Generated equals and hashCode compare only the fields declared here, not the inherited paging
 * values.
 */
@Data
public class ErpMaterialListQuery extends Pagination {
    /**
     * 是否删除
     */
    private String deleteMark;

    /**
     * 所属物料分类
     */
    private String materialTypeId;

    /**
     * 物料名称
     */
    private String fullName;

    /**
     * 物料编码
     */
    private String code;
    /**
     * 功能主键
     */
    private String menuId;
}
