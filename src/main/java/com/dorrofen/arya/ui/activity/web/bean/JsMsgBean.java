package com.dorrofen.arya.ui.activity.web.bean;

/**
 * Data the page sends with a JavaScript call: share title, content, url and image, whether to
 * show the share button (isShare "1") or allow pull-to-refresh (isAllowRefresh "0" = no), the
 * jump type, and parameters echoed back to the page.
 */
public class JsMsgBean {

    private String title;
    private String content;
    private String url;
    private String shareImageUrl;
    /**
     * The flags are strings compared with "1" and "0". A flag the page leaves out is null and
     * matches neither value, so isAllowRefresh missing does not mean "no refresh".
     */
    private String isShare;
    private String isAllowRefresh;
    private String type;
    private String parameters;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getIsShare() {
        return isShare;
    }

    public String getIsAllowRefresh() {
        return isAllowRefresh;
    }

    public String getType() {
        return type;
    }

    public String getParameters() {
        return parameters;
    }
}
