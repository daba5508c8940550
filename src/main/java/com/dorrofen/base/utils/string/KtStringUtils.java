package com.dorrofen.base.utils.string;

/**
 * Display helpers for texts that may be missing.
 */
public class KtStringUtils {

    /**
     * The text, or "" when it is null or blank, so it can be shown without a null check.
     */
    public static String isBank(String text) {
        if (text == null || text.trim().length() == 0) {
            return "";
        }
        return text;
    }
}
