package com.zenrelix.contract.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 采购合同实体类
 */
@Data
@TableName("RK_CONTRACT_PROCURE")
public class RkContractProcureEntity {

    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 采购合同编号
     */
    @TableField("PROCURE_CODE")
    private String procureCode;

    /**
     * 采购合同名称
     */
    @TableField("PROCURE_NAME")
    private String procureName;
}
