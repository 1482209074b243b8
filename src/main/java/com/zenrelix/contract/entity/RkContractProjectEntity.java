package com.zenrelix.contract.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 合同项目实体类
 */
@Data
@TableName("RK_CONTRACT_PROJECT")
public class RkContractProjectEntity {

    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 项目名称
     */
    @TableField("PROJECT_NAME")
    private String projectName;
}
