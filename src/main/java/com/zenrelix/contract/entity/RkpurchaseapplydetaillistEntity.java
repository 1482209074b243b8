package com.zenrelix.contract.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 采购申请明细实体类
 */
@Data
@TableName("RK_PURCHASE_APPLY_DETAIL_LIST")
public class RkpurchaseapplydetaillistEntity {

    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 采购合同编号
     */
    @TableField("HT_CODE")
    private String htCode;

    /**
     * 销售合同编号
     */
    @TableField("XS_CODE")
    private String xsCode;

    /**
     * 申请单号
     */
    @TableField("APPLY_CODE")
    private String applyCode;

    /**
     * 物料编码
     */
    @TableField("MATERIAL_CODE")
    private String materialCode;

    /**
     * 申请数量
     */
    @TableField("APPLY_COUNT")
    private BigDecimal applyCount;

    /**
     * 单价
     */
    @TableField("APPLY_PRICE")
    private BigDecimal applyPrice;

    /**
     * 税率（contractRate 字典）
     */
    @TableField("APPLY_TAX_RATE")
    private String applyTaxRate;

    /**
     * 供应商
     */
    @TableField("SUPPLIER_NAME")
    private String supplierName;

    /**
     * 采购员
     */
    @TableField("APPLY_BUYER")
    private String applyBuyer;

    /**
     * 关闭流程状态（0 未关闭）
     */
    @TableField("CLOSE_FLOW_STATUS")
    private Integer closeFlowStatus;
}
