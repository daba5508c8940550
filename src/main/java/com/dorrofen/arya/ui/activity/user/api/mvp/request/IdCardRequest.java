package com.dorrofen.arya.ui.activity.user.api.mvp.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the steps of changing the phone number: name and ID card, then the old phone,
 * then the new phone with its SMS code.
 */
public class IdCardRequest {

    private String name;
    private String card;
    /**
     * Only new_phone and old_phone are renamed to snake case; name, card, type and code keep their
     * field names. Each step sets only its own fields, and Gson leaves the unset ones out by
     * default.
     */
    @SerializedName("new_phone")
    private String newPhone;
    @SerializedName("old_phone")
    private String oldPhone;
    private String type;
    private String code;

    public void setName(String name) {
        this.name = name;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setOldPhone(String oldPhone) {
        this.oldPhone = oldPhone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
