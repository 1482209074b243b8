package com.zenrelix.contract.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 采购管理实体类
 */
@Data
@TableName("RK_PROCURE_MANAGE")
public class RkProcureManageEntity {

    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 采购编号
     */
    @TableField("PROCURE_CODE")
    private String procureCode;

    /**
     * 采购名称
     */
    @TableField("PROCURE_NAME")
    private String procureName;

    /**
     * 供应商
     */
    @TableField("SUPPLIER_NAME")
    private String supplierName;

    /**
     * 创建用户
     */
    @TableField("CREATOR_USER_ID")
    private String creatorUserId;
}
