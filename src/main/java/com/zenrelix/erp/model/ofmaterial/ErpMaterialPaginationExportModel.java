/*
 * Collects material export parameters: the selected field keys, a string named json, the export
 * data flag and the material filters, on top of the inherited paging fields.
 */
package com.zenrelix.erp.model.ofmaterial;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * Lombok generates all accessors, equals, hashCode and toString.
 */
@Data
public class ErpMaterialPaginationExportModel extends Pagination{
    /**
     * 字段列表
     */
    private String selectKey;

    /**
     * 串联
     */
    private String json;
    /**
     * 导出数据标志
     */
    private String dataType;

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
     * 是否删除
     */
    private String deleteMark;
}
