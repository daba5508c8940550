/*
 * Maps the JSON key need_card onto a string field. The value is kept as raw text and is never
 * parsed into a boolean.
 */
package com.dorrofen.arya.ui.activity.user.api.mvp.response;

import com.google.gson.annotations.SerializedName;

public class NeedVerityIdCardResponse {
    @SerializedName("need_card")
    private String needCard;

    public String getNeedCard() {
        return needCard;
    }

    public void setNeedCard(String needCard) {
        this.needCard = needCard;
    }
}
