package com.zenrelix.contract.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 采购申请实体类. consumingDetailId is the id of the consuming apply detail the purchase was applied for.
 */
@Data
@TableName("RK_PURCHASE_APPLY_LIST")
public class RkPurchaseApplyListEntity {

    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 领用申请明细主键
     */
    @TableField("CONSUMING_DETAIL_ID")
    private String consumingDetailId;

    /**
     * 申请人
     */
    @TableField("APPLY_USER_ID")
    private String applyUserId;

    /**
     * 流程状态（0 草稿）
     */
    @TableField("MAIN_FLOW_STATUS")
    private Integer mainFlowStatus;
}
