package com.dorrofen.arya.ui.activity.user.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to an SMS code request of the older event-based API. sourceType is the requester's type,
 * copied back by the client so each screen handles only its own replies.
 */
public class SmsCaptchaResponse extends BaseResponse {

    /**
     * Public so that the client can fill it in after the reply is parsed.
     */
    public String sourceType;
}
