/*
 * Carries the material filters for a paged query (delete mark, category, name, code and menu key);
 * all are strings and stay null when unset.
 */
package com.zenrelix.erp.model.ofmaterial;

import com.zenrelix.common.base.Pagination;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Because callSuper is false, two objects with the same filters but different paging values
 * compare equal.
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper=false)
@ToString
public class ErpMaterialPagination extends Pagination{
    /**
     * 删除标记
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
