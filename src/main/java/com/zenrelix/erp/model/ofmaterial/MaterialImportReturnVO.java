/*
 * Reports a material import outcome: success and failure counts, a result type, and the rows that
 * failed.
 */
package com.zenrelix.erp.model.ofmaterial;

import java.util.List;
import lombok.Data;

@Data
public class MaterialImportReturnVO {
    /**
     * 成功数量
     */
    private int snum;
    /**
     * 失败数量
     */
    private int fnum;
    private int resultType;
    /**
     * 导入失败的数据
     */
    private List<MaterialImportVO> failResult;
}
