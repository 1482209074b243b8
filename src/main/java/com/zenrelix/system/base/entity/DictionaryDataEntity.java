package com.zenrelix.system.base.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 数据字典实体类. Each entry belongs to one dictionary type.
 */
@Data
@TableName("BASE_DICTIONARY_DATA")
public class DictionaryDataEntity {

    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 字典分类主键
     */
    @TableField("DICTIONARY_TYPE_ID")
    private String dictionaryTypeId;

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
