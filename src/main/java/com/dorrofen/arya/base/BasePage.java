package com.dorrofen.arya.base;

/**
 * Paging body of the list requests: page number (from 1) and page size, sent as JSON.
 */
public class BasePage {

    /**
     * The field names become the JSON keys, so renaming one changes the request.
     */
    private int pageNum;
    private int pageSize;

    public BasePage(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
