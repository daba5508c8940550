package com.dorrofen.arya.ui.activity.user.api.mvp.response;

/**
 * What the server read from an uploaded ID card image: the stored image url, and name, number and
 * address (front side) or the validity dates (back side).
 */
public class IdentityIdCardResponse {

    /**
     * One class covers both sides of the card, so the fields of the other side stay null.
     */
    private String url;
    private String name;
    private String number;
    private String address;
    /**
     * The dates are kept as the server's strings, and no format is checked here.
     */
    private String startDate;
    private String expiresDate;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getAddress() {
        return address;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getExpiresDate() {
        return expiresDate;
    }
}
