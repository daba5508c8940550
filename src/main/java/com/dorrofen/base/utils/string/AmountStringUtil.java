package com.dorrofen.base.utils.string;

/**
 * Amount formats.
 */
public class AmountStringUtil {

    /**
     * Amount with thousands separators and two decimals, as StringUtil.fmtMicrometer.
     */
    public static String fmtMicrometer(String text) {
        return StringUtil.fmtMicrometer(text);
    }
}
