package com.zenrelix.system.base.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 单据规则实体类. A number is prefix, then today's date in dateFormat (unless it is "no"), then
 * startNumber plus thisNumber padded with zeros on the left to digit places.
 */
@Data
@TableName("BASE_BILL_RULE")
public class BillRuleEntity {

    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 编码
     */
    @TableField("EN_CODE")
    private String enCode;

    /**
     * 名称
     */
    @TableField("FULL_NAME")
    private String fullName;

    /**
     * 前缀
     */
    @TableField("PREFIX")
    private String prefix;

    /**
     * 日期格式，"no" 表示不带日期
     */
    @TableField("DATE_FORMAT")
    private String dateFormat;

    /**
     * 流水位数
     */
    @TableField("DIGIT")
    private Integer digit;

    /**
     * 起始流水号（数字文本）
     */
    @TableField("START_NUMBER")
    private String startNumber;

    /**
     * 当前流水（已发出的号数）
     */
    @TableField("THIS_NUMBER")
    private Integer thisNumber;
}
