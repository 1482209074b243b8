/*
 * Maps one row of the Erp_Batch table, holding a batch number, a name and who created it and when;
 * Lombok generates accessors, a builder and both constructors.
 */
package com.zenrelix.erp.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

@Builder
@Data
@TableName("Erp_Batch")
@AllArgsConstructor
@NoArgsConstructor
public class ErpBatchEntity {
    /**
     * 主键
     **/
    @TableId("ID")
    private String id;

    /**
     * Name of the batch record; maps to the full_name column.
     */
    @TableField("full_name")
    private String fullName;

    /**
     *  批次号
     **/
    @TableField("batch")
    private String batch;

    /**
     *  创建用户
     **/
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;

    /**
     *  创建时间
     **/
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;
}
