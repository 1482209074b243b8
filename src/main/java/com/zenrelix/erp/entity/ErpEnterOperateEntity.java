package com.zenrelix.erp.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

/**
 * 进仓操作信息
 *
 */
@Data
@TableName("ERP_ENTER_OPERATE")
@JsonSerialize
@AllArgsConstructor
@NoArgsConstructor
public class ErpEnterOperateEntity {
    /**
     * 主键
     */
    @TableId("ID")
    private String id;
    /**
     * 进仓明细id
     */
    @TableField("ENTER_ID")
    private String enterId;
    /**
     * 是否验货 0:未验货,  1:验货
     */
    @TableField("is_check")
    private Integer isCheck;
    /**
     * 交货单位
     */
    @TableField("COMPANY_ID")
    private String companyId;
    /**
     * 进仓类型
     */
    @TableField("ENTER_TYPE")
    private String enterType;
    /**
     * 交货数量
     */
    @TableField("NUMBER")
    private Integer number;
    /**
     * 验货数
     */
    @TableField("check_number")
    private Integer checkNumber;
    /**
     * 退货数
     */
    @TableField("retreat_number")
    private Integer retreatNumber;
    /**
     * 进仓时间
     */
    @TableField("PUT_DATE")
    private Date putDate;
    /**
     * 批次
     */
    @TableField("BATCH")
    private String batch;
    /**
     * 质检开始时间
     */
    @TableField("QUALITY_START")
    private Date qualityStart;
    /**
     * 质检结束时间
     */
    @TableField("QUALITY_FINISH")
    private Date qualityFinish;
    /**
     * 是否满意
     */
    @TableField("IS_SATISFACTION")
    private String isSatisfaction;
    /**
     * 是否饱满
     */
    @TableField("IS_FULL")
    private String isFull;
    /**
     * 是否符合标准
     */
    @TableField("IS_CONFORM")
    private String isConform;
    /**
     * 仓库
     */
    @TableField("ENTREPOT")
    private String entrepot;
    /**
     * 货位
     */
    @TableField("LOCATION")
    private String location;
    /**
     * 备注 物品信息
     */
    @TableField("REMARK")
    private String remark;
    /**
     * 创建者Id
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;
    /**
     * 创建时间
     */
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;
    /**
     * 修改用户Id
     */
    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.INSERT_UPDATE)
    private String lastModifyUserId;
    /**
     * 修改时间
     */
    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.INSERT_UPDATE)
    private Date lastModifyTime;
    /**
     * 附件
     */
    @TableField("FILE")
    private String file;
    /**
     * 申请单编号
     */
    @TableField("apply_code")
    private String applyCode;

    /****定价方案id*/
    @TableField( "PRICING_SCHEME")
    private String pricingScheme;


}
