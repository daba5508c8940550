package com.dorrofen.base.routing;

/**
 * A jump request: type picks the target page in RoutingActivityUtils, url is used by the H5 type.
 */
public class JumpBean {

    private String type;
    /**
     * Only the H5 type reads it; otherwise it can stay null.
     */
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
