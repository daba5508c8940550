package com.dorrofen.arya.ui.activity.user.api.mvp.response;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user as the account server returns it after login, sign-up, password reset or a
 * user info query. Every value arrives as a string.
 */
public class SignInBeanResponse {

    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("avatar_url")
    private String avatarUrl;
    /**
     * Flags such as accept_offer and checkin_complete also arrive as strings, so compare them as
     * text, not as booleans.
     */
    @SerializedName("accept_offer")
    private String acceptOffer;
    @SerializedName("checkin_complete")
    private String checkinComplete;
    @SerializedName("corp_checkin_code")
    private String corpCheckinCode;
    /**
     * Counts and amounts such as sign_in_days, points and balance are strings too. Parse them
     * before any arithmetic, and expect null when a key is absent.
     */
    @SerializedName("sign_in_days")
    private String signInDays;
    public String points;
    public String email;
    public String balance;
    public String pd;

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getAcceptOffer() {
        return acceptOffer;
    }

    public String getCheckinComplete() {
        return checkinComplete;
    }

    public String getCorpCheckinCode() {
        return corpCheckinCode;
    }

    public String getSignInDays() {
        return signInDays;
    }

    public String getPoints() {
        return points;
    }
}
