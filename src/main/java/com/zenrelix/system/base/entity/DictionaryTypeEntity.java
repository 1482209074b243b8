package com.zenrelix.system.base.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 数据字典分类实体类
 */
@Data
@TableName("BASE_DICTIONARY_TYPE")
public class DictionaryTypeEntity {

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
}
