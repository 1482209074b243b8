package com.zenrelix.erp.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 库存: the stock of one material in one warehouse. Every non-id field carries TableField, because
 * the list sorts by the column of the field named in sidx.
 */
@Data
@TableName("ERP_WAREHOUSE")
public class ErpWarehouseEntity {

    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 所属公司
     */
    @TableField("COMPANY_ID")
    private String companyId;

    /**
     * 仓库编码 (ErpEntrepotEntity.code)
     */
    @TableField("WAREHOUSE_ID")
    private String warehouseId;

    /**
     * 物料编码
     */
    @TableField("MATERIAL_CODE")
    private String materialCode;

    /**
     * 库存数量
     */
    @TableField("AMOUNT")
    private Integer amount;

    /**
     * 单价
     */
    @TableField("PRICE")
    private BigDecimal price;

    /**
     * Version the service compares and raises itself on each stock change. Not the MyBatis-Plus
     * optimistic lock, so no Version annotation.
     */
    @TableField("VERSION")
    private Integer version;

    /**
     * 创建用户
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;

    /**
     * 创建时间
     */
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;

    /**
     * 修改用户
     */
    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.INSERT_UPDATE)
    private String lastModifyUserId;

    /**
     * 修改时间
     */
    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.INSERT_UPDATE)
    private Date lastModifyTime;
}
