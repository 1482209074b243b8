package com.zenrelix.common.util;

import cn.hutool.core.util.StrUtil;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.system.permission.entity.UserEntity;
import com.zenrelix.system.permission.mapper.UserMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Plain stand-in for the sign-in service of the platform (UserProvider), which is not part of
 * this module. There is no sign-in: the current user is the one whose id the request's
 * Authorization header carries, else the user named by the setting config.default-user-id. The
 * user is read from the users table (BASE_USER); an unknown id gives null.
 */
@Component
public class UserProvider {

    /**
     * Lazy, because the MyBatis-Plus fill handler needs this bean while the mappers are still
     * being set up.
     */
    @Lazy
    @Autowired
    private UserMapper userMapper;

    @Value("${config.default-user-id}")
    private String defaultUserId;

    /**
     * The current user, or null when the id names no user.
     */
    public UserInfo get() {
        String userId = null;
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (attributes instanceof ServletRequestAttributes) {
            userId = StrUtil.trim(((ServletRequestAttributes) attributes).getRequest().getHeader("Authorization"));
        }
        if (StrUtil.isEmpty(userId)) {
            userId = defaultUserId;
        }
        UserEntity user = userMapper.selectById(userId);
        if (user == null) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setId(user.getId());
        userInfo.setUserId(user.getId());
        userInfo.setOrganizeId(user.getOrganizeId());
        userInfo.setIsAdministrator(Integer.valueOf(1).equals(user.getIsAdministrator()));
        return userInfo;
    }
}
