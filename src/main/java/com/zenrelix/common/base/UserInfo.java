package com.zenrelix.common.base;

import lombok.Data;

/**
 * The signed-in user. id and userId hold the same user id.
 */
@Data
public class UserInfo {

    /**
     * 用户主键
     */
    private String id;

    /**
     * 用户主键（同 id）
     */
    private String userId;

    /**
     * 组织主键
     */
    private String organizeId;

    /**
     * 是否管理员，不为空
     */
    private Boolean isAdministrator = Boolean.FALSE;
}
