package com.dorrofen.arya.adapter;

/**
 * Footer state of a paged list; in END no more pages are loaded.
 */
public enum FootViewStatus {
    /**
     * start 开始状态分页加载零为开始状态
     */
    START,
    /**
     * loading 开始状态加载数据时状态
     */
    LOADING,
    /**
     * end 根据服务器返回状态为end状态end状态则不加载
     */
    END
}
