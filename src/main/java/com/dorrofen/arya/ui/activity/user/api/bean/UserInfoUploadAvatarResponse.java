package com.dorrofen.arya.ui.activity.user.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to the avatar upload of the older event-based API, with the new avatar url.
 */
public class UserInfoUploadAvatarResponse extends BaseResponse {

    /**
     * This is null when the reply has no result object, so check it before reading avatar_url.
     */
    public UserInfoUploadAvatarResult result;

    public static class UserInfoUploadAvatarResult {
        public String avatar_url;
    }
}
