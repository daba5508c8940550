/*
 * Holds string codes: six status values from "0" to "5" and two applyType values.
 */
package com.dorrofen.arya.ui.activity.advance.constant;

public class ConstantParam {

    /**
     * All codes are strings, so compare them with equals; MANUAL and DONE share "1".
     */
    public static final String UNDO = "0";
    public static final String DONE = "1";
    public static final String LOANED = "2";
    public static final String NOT_CLEAR = "3";
    public static final String END = "4";
    public static final String LOANED_FAIL = "5";

    /**
     * applyType 申请方式，1 手工申请，2 自动申请
     */
    public static final String MANUAL = "1";
    public static final String AUTO = "2";


}
