/*
 * Registers three MyBatis beans: MyBatis-Plus's paging interceptor for MariaDB, PageHelper's
 * interceptor with the mysql dialect, and a fill handler for the audit columns. The fill handler
 * asks UserProvider for the signed-in user on each insert or update. An insert stamps the creator
 * and last-modify user and time with the same values. An update refreshes only the last-modify
 * user and time.
 */
package com.zenrelix.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.github.pagehelper.PageInterceptor;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.util.UserProvider;

import java.util.Date;
import java.util.Properties;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * MyBatis-Plus setup: the pagination interceptor that makes page() a paged query, PageHelper's
 * interceptor for PageHelper.startPage, and the fill handler of the creator and last-modify columns.
 */
@Configuration
public class MybatisPlusConfig {

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }

    @Bean
    public PageInterceptor pageInterceptor() {
        PageInterceptor interceptor = new PageInterceptor();
        Properties properties = new Properties();
        properties.setProperty("helperDialect", "mysql");
        interceptor.setProperties(properties);
        return interceptor;
    }

    @Bean
    public MetaObjectHandler metaObjectHandler(@Autowired UserProvider userProvider) {
        return new MetaObjectHandler() {
            @Override
            public void insertFill(MetaObject metaObject) {
                String userId = currentUserId(userProvider);
                // One timestamp is used for both columns, so a new row's creator and last-modify
                // times are always equal.
                Date now = new Date();
                // The strict fill sets only a property that the entity declares and that is still
                // null, so a value the caller set explicitly is kept.
                strictInsertFill(metaObject, "creatorUserId", String.class, userId);
                strictInsertFill(metaObject, "creatorTime", Date.class, now);
                strictInsertFill(metaObject, "lastModifyUserId", String.class, userId);
                strictInsertFill(metaObject, "lastModifyTime", Date.class, now);
            }

            @Override
            public void updateFill(MetaObject metaObject) {
                // Unlike the insert fill, these setters overwrite whatever value the entity
                // already holds.
                setFieldValByName("lastModifyUserId", currentUserId(userProvider), metaObject);
                setFieldValByName("lastModifyTime", new Date(), metaObject);
            }
        };
    }

    private static String currentUserId(UserProvider userProvider) {
        UserInfo userInfo = userProvider.get();
        // Without a signed-in user, the user columns are filled with null.
        return userInfo == null ? null : userInfo.getUserId();
    }
}
