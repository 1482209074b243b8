package com.zenrelix.erp.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 所有实体的基类对象
 */
@Data
public class BaseVO  implements Serializable {
    /**
     * 说明(描述)
     */
    @JsonProperty("description")
    private String description;

    /**
     * 删除标记
     */
    @JsonProperty("deleteMark")
    private String deleteMark;

    /**
     * 删除标记描述
     */
    private String deleteMarkDesc;

    /**
     * 创建用户主键
     */
    @JsonProperty("creatorUserId")
    private String creatorUserId;

    /**
     * 创建用户名称
     */
    @JsonProperty("creatorUserName")
    private String creatorUserName;

    /**
     * 创建时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("creatorTime")
    private Date creatorTime;

    /**
     * 修改用户主键
     */
    @JsonProperty("lastModifyUserId")
    private String lastModifyUserId;

    /**
     * 修改用户名称
     */
    @JsonProperty("lastModifyUserName")
    private String lastModifyUserName;

    /**
     * 修改时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("lastModifyTime")
    private Date lastModifyTime;

}
