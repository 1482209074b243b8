package com.zenrelix.common.util;

import cn.hutool.core.util.IdUtil;

/**
 * Random ids.
 */
public class RandomUtil {

    /**
     * A unique id of digits only (hutool snowflake, so later ids sort after earlier ones), safe
     * in file names and '#'-joined tokens.
     */
    public static String uuId() {
        return IdUtil.getSnowflakeNextIdStr();
    }
}
