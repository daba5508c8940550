package com.dorrofen.arya.utils;

/**
 * Object and string checks.
 */
public class ObjectUtils {

    /**
     * True for null, "" or a string made only of whitespace.
     */
    public static boolean isBlank(String str) {
        // trim() strips only chars up to U+0020. A no-break space or an ideographic space
        // therefore counts as content.
        return str == null || str.trim().length() == 0;
    }
}
