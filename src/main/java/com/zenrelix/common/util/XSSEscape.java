package com.zenrelix.common.util;

/**
 * Removes markup characters (&lt; &gt; and quotes) from names and paths before they reach the
 * file system. Ordinary paths and names pass unchanged.
 */
public class XSSEscape {

    /**
     * The text without &lt; &gt; " and '; null stays null.
     */
    public static String escape(String text) {
        return text == null ? null : text.replaceAll("[<>\"']", "");
    }

    /**
     * Same as escape, for a file path.
     */
    public static String escapePath(String path) {
        return escape(path);
    }
}
