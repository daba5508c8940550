package com.dorrofen.arya.constant;

/**
 * 常量
 *
 */

public class BumuConstant {
    /**
     * 默认分页参数30条
     */
    public static final String PAGE_SIZE = "30";
    /**
     *  合同弹窗广告位的拉取key
     */
    public static final String CONTRACTPOPUPS = "contractpopups";
}
