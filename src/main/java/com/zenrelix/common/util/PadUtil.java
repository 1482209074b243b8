package com.zenrelix.common.util;

/**
 * Padding of numbers to a fixed width.
 */
public class PadUtil {

    /**
     * Right-aligns the text in totalLength characters by putting pad characters on its left,
     * e.g. "8", 3, '0' gives "008". Longer text is returned unchanged.
     */
    public static String padRight(String s, int totalLength, char pad) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < totalLength; i++) {
            sb.append(pad);
        }
        return sb.append(s).toString();
    }
}
