package com.dorrofen.arya.ui.fragment.home.bean;

import java.io.Serializable;

/**
 * One home banner: picture, target url, and the push jump type used when meno is set.
 * Serializable so AdListResponse can write it into a Parcel.
 */
public class Advertise implements Serializable {
    /**
     * The fields are public, so they can be set directly as well as through the setters. jump_type
     * and pic_url have no getters.
     */
    public String url;
    public String jump_type;
    public String pic_url;
    public String meno;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getMeno() {
        return meno;
    }

    public void setMeno(String meno) {
        this.meno = meno;
    }
}
