package com.zenrelix.system.permission.service;

import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Plain stand-in for the data permission of the platform's sign-in service (AuthorizeService),
 * which is not part of this module. Every user may see the rows of his own company only.
 */
@Service
public class AuthorizeService {

    @Autowired
    private UserProvider userProvider;

    /**
     * Adds company_id = the current user's organization to the model's wrapper and returns that
     * wrapper. The column is named in lower case: callers look for "company_id" in the SQL
     * segment. Returns null (no permission) when there is no current user.
     */
    public Object getCondition(AuthorizeConditionModel model) {
        UserInfo userInfo = userProvider.get();
        if (userInfo == null) {
            return null;
        }
        return model.getWrapper().eq("company_id", userInfo.getOrganizeId());
    }
}
