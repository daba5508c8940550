package com.dorrofen.arya.ui.activity.address.bean;

/**
 * Body of the add/change shipping address request, sent as JSON.
 */
public class AddressRequest {

    /**
     * There are no getters; the fields are read when the body becomes JSON, so their names are the
     * request keys.
     */
    private String id;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String detailed;
    private String isDefault;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDetailed(String detailed) {
        this.detailed = detailed;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
