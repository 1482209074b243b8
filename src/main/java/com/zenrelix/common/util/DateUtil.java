package com.zenrelix.common.util;

import cn.hutool.core.date.DateTime;

import java.util.Date;

/**
 * Date helpers on hutool, in the JVM's default time zone.
 */
public class DateUtil {

    /**
     * The current time formatted with the pattern, e.g. "yyyyMMdd".
     */
    public static String dateNow(String pattern) {
        return cn.hutool.core.date.DateUtil.format(new Date(), pattern);
    }

    /**
     * The current time.
     */
    public static DateTime date() {
        return cn.hutool.core.date.DateUtil.date();
    }

    /**
     * The time of the epoch milliseconds.
     */
    public static DateTime date(long millis) {
        return cn.hutool.core.date.DateUtil.date(millis);
    }

    /**
     * The day of the epoch milliseconds as "yyyy-MM-dd".
     */
    public static String daFormatYmd(long millis) {
        return cn.hutool.core.date.DateUtil.format(new Date(millis), "yyyy-MM-dd");
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss".
     */
    public static Date stringToDate(String text) {
        return cn.hutool.core.date.DateUtil.parse(text, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Parses "yyyy-MM-dd" (midnight of that day).
     */
    public static Date stringToDates(String text) {
        return cn.hutool.core.date.DateUtil.parse(text, "yyyy-MM-dd");
    }
}
