/*
 * Represents one spreadsheet row of an inbound-receipt import for EasyPOI: each @Excel field maps
 * to the column whose header matches its name, with cells converted to Integer, BigDecimal or Date
 * as typed. Unannotated fields such as the ID fields, errMsgList and list map to no column and are
 * left for other code to fill.
 */
package com.zenrelix.erp.model.enter;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class ErpEnterImportVO {

    /**
     * Because errMsg has its own column, a row written back out to a sheet carries its failure
     * reason beside the imported values.
     */
    @Excel(name = "失败原因")
    private String errMsg;
    /*** 物料编码*/
    @Excel(name = "物料编码")
    private String code;
    /*** 物料id*/
    private String codeId;
    /*** 数量*/
    @Excel(name = "数量")
    private Integer number;
    /*** 价格*/
    @Excel(name = "价格")
    private BigDecimal price;
    /*** 采购合同编号*/
    @Excel(name = "采购合同编号")
    private String procureCode;
    /*** 采购合同ID*/
    private String procureId;
    /*** 销售合同编号*/
    @Excel(name = "销售合同编号")
    private String marketId;
    /*** 销售合同ID*/
    private String contractId;
    /*** 采购员*/
    @Excel(name = "采购员")
    private String buyer;
    /*** 供应商*/
    @Excel(name = "供应商")
    private String supplier;
    /*** 税率*/
    @Excel(name = "税率")
    private String applyTaxRate;
    /**
     * 税率id
     */
    private String applyTaxRateId;
    /*** 创建日期*/
    @Excel(name = "创建日期")
    private Date creatorTime;
    /*** 采购明细单号*/
    @Excel(name = "采购明细单号")
    private String applyCode;

    /**
     * 导入异常原因列表
     */
    private List<String> errMsgList;

    /**
     * 验证后数据
     */
    private List<ErpEnterImportVO> list;


}
