/*
 * Maps one row of ERP_CONSUMING_DETAIL the same way, with Lombok supplying accessors and equality
 * over all fields.
 */
package com.zenrelix.erp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

@Data
@TableName("ERP_CONSUMING_DETAIL")
public class ErpConsumingDetailEntity {

    @TableId("ID")
    private String id;

    /**
     * Stored as a plain string column. The class declares no join or foreign-key rule to another
     * entity.
     */
    @TableField("APPLY_ID")
    private String applyId;

    @TableField("MATERIAL_CODE")
    private String materialCode;

    @TableField("AMOUNT")
    private Integer amount;

    @TableField("ADDRESS")
    private String address;

    @TableField("TRACKING_NUMBER")
    private String trackingNumber;

    @TableField("LIAISON")
    private String liaison;

    @TableField("LIAISON_PHONE")
    private String liaisonPhone;

    /**
     * The field name keeps the column's spelling. The class does not tie aleardyOut and notOut to
     * amount, so the code that sets them must keep any such total.
     */
    @TableField("ALEARDY_OUT")
    private Integer aleardyOut;

    @TableField("NOT_OUT")
    private Integer notOut;

    @TableField("ENABLED_MARK")
    private Integer enabledMark;

    @TableField("CREATOR_USER_ID")
    private String creatorUserId;

    @TableField("CREATOR_TIME")
    private Date creatorTime;

    @TableField("LAST_MODIFY_USER_ID")
    private String lastModifyUserId;

    @TableField("LAST_MODIFY_TIME")
    private Date lastModifyTime;
}
