package com.dorrofen.arya.resource;

import android.text.TextUtils;

/**
 * One CMS resource item (banner, tile, start page ...) of a page position, parsed by
 * ResourceFactory / ResourceMgr from the resource-list response.
 */
public class ResourceBean {

    private long resourceId; // 资源id
    private String cname; // 资源名称
    private String key; // 资源标签
    /**
     * Any value other than 1 or 2 makes isEffect false.
     */
    private int isOpen; // 是否打开 1一直打开 2某个时间段内开启
    private String icon; // 图片
    private String url; // 跳转的url 可能为空
    private String remark; // 备注
    private String dealParam; // 协议处理的参数
    private int dealFlag; // 0不处理 1处理 2协议不处理
    /**
     * Compared with System.currentTimeMillis in isEffect, so both times are epoch milliseconds.
     */
    private long startTime; // 开始时间
    private long endTime; // 结束时间
    private String meno; // 备注(跳转类型)
    private String dealType;
    private String positions; // 页面标识
    private int index; // 在原数组中的位置
    private boolean isCache;

    /**
     * True when the item is always open (isOpen 1), or open for a period (isOpen 2) and the
     * current time (ms) lies within startTime..endTime.
     */
    public boolean isEffect() {
        if (isOpen == 1) {
            return true;
        }
        if (isOpen == 2) {
            long now = System.currentTimeMillis();
            // Both ends count. With startTime 1000 and endTime 2000 the item is open at 1000 and
            // at 2000, and closed at 2001.
            return now >= startTime && now <= endTime;
        }
        return false;
    }

    /**
     * True when a click has somewhere to go: a jump type in meno or a url.
     */
    public boolean hasEvent() {
        // TextUtils.isEmpty treats null and "" alike, so an empty meno and an empty url give
        // false.
        return !TextUtils.isEmpty(meno) || !TextUtils.isEmpty(url);
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDealParam() {
        return dealParam;
    }

    public void setDealParam(String dealParam) {
        this.dealParam = dealParam;
    }

    public int getDealFlag() {
        return dealFlag;
    }

    public void setDealFlag(int dealFlag) {
        this.dealFlag = dealFlag;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getMeno() {
        return meno;
    }

    public void setMeno(String meno) {
        this.meno = meno;
    }

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public String getPositions() {
        return positions;
    }

    public void setPositions(String positions) {
        this.positions = positions;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }
}
