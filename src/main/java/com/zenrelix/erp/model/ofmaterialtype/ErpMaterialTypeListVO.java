package com.zenrelix.erp.model.ofmaterialtype;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;

/**
 * Row of the material type list.
 */
@Data
public class ErpMaterialTypeListVO {

    /**
     * 主键
     */
    @JsonProperty("id")
    private String id;

    /**
     * 分类编码
     */
    @JsonProperty("code")
    private String code;

    /**
     * 分类名称
     */
    @JsonProperty("fullName")
    private String fullName;

    /**
     * 上级分类id
     */
    @JsonProperty("parentId")
    private String parentId;

    /**
     * 排序
     */
    @JsonProperty("sortCode")
    private Long sortCode;

    /**
     * 描述
     */
    @JsonProperty("description")
    private String description;

    /**
     * 删除标记
     */
    @JsonProperty("deleteMark")
    private String deleteMark;

    /**
     * 所属公司
     */
    @JsonProperty("companyId")
    private String companyId;

    /**
     * 创建用户
     */
    @JsonProperty("creatorUserId")
    private String creatorUserId;

    /**
     * 创建时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("creatorTime")
    private Date creatorTime;

    /**
     * 修改用户
     */
    @JsonProperty("lastModifyUserId")
    private String lastModifyUserId;

    /**
     * 修改时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("lastModifyTime")
    private Date lastModifyTime;
}
