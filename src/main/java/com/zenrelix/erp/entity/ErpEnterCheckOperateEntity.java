package com.zenrelix.erp.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 入账查账操作
 *
 */
@Data
@TableName("ERP_ENTER_CHECK_OPERATE")
public class ErpEnterCheckOperateEntity {
    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 关联入账主表
     */
    @TableField("PUT_ID")
    private String putId;

    /**
     * 需要操作的id
     */
    @TableField("ENTER_ID")
    private String enterId;
    /**
     * 是否确认
     */
    @TableField("is_check")
    private Integer isCheck;
    /**
     * 缴费单位
     */
    @TableField("COMPANY_ID")
    private String companyId;
    /**
     * 入账类型
     */
    @TableField("ENTER_TYPE")
    private String enterType;

    /**
     * 数量
     */
    @TableField("NUMBER")
    private Integer number;
    /**
     * 入款日期
     */
    @TableField("PUT_DATE")
    private Date putDate;
    /**
     * 批次
     */
    @TableField("BATCH")
    private String batch;
    /**
     * 库房
     */
    @TableField("ENTREPOT")
    private String entrepot;
    /**
     * 库位
     */
    @TableField("LOCATION")
    private String location;
    /**
     * 备注
     */
    @TableField("REMARK")
    private String remark;

    /**
     * 创建用户
     */
    @TableField(value = "CREATOR_USER_ID",fill = FieldFill.INSERT)
    private String creatorUserId;
    /**
     * 创建日期
     */
    @TableField(value = "CREATOR_TIME",fill = FieldFill.INSERT)
    private Date creatorTime;

    /**
     * 修改用户
     */
    @TableField(value="LAST_MODIFY_USER_ID",fill = FieldFill.INSERT_UPDATE)
    private String lastModifyUserId;
    /**
     * 修改时间
     */
    @TableField(value = "LAST_MODIFY_TIME",fill = FieldFill.INSERT_UPDATE)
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

}
