package com.zenrelix.contract.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 销售合同实体类
 */
@Data
@TableName("RK_CONTRACT")
public class RkContractEntity {

    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 合同编号
     */
    @TableField("CONTRACT_CODE")
    private String contractCode;

    /**
     * 合同名称
     */
    @TableField("CONTRACT_NAME")
    private String contractName;
}
