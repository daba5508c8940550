package com.dorrofen.arya.ui.activity.user.api.mvp.response;

import com.google.gson.annotations.SerializedName;

/**
 * Result of the avatar upload: the url of the new avatar.
 */
public class UserInfoUploadAvatarResponse {

    /**
     * This is the same avatar_url key as the older event-based bean, read here through a getter.
     */
    @SerializedName("avatar_url")
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
