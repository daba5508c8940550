package com.dorrofen.arya.ui.activity.user.api.mvp.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for changing the nickname of a user.
 */
public class UpdateUserInfoRequest {

    /**
     * Both keys go out in snake case; user_id names the account whose nickname changes.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("nick_name")
    private String nickName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
