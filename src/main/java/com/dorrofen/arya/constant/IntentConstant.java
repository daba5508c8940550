/*
 * String keys for a page, a wap address and a jump type.
 */
package com.dorrofen.arya.constant;

/**
 * 常量
 *
 */

public class IntentConstant {
    public static final String PAGE = "page";
    public static final String WAP = "wap";
    public static final String JUMP_TYPE = "JUMP_TYPE";
}
