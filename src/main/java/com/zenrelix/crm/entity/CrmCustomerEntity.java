package com.zenrelix.crm.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 客户实体类
 */
@Data
@TableName("CRM_CUSTOMER")
public class CrmCustomerEntity {

    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 客户名称
     */
    @TableField("NAME")
    private String name;
}
