/*
 * Summarises an import run with success and failure counts, a 1-or-0 outcome flag and the failed
 * rows.
 */
package com.zenrelix.erp.model.enter;

import lombok.Data;

import java.util.List;

@Data
public class ErpEnterImportReturnVO {

    /**
     * 成功条数
     */
    private int snum;
    /**
     * 失败条数
     */
    private int fnum;
    /**
     * 结果状类型1表示成功 0表示失败
     */
    private int resultType;
    /**
     * 失败数据
     */
    private List<ErpEnterImportVO> failResult;

}
