package com.dorrofen.arya.ui.activity.integral.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Resource-server answer with the sign-in activities under data.
 */
public class SignResBean extends BaseResponse {

    /**
     * DataBean lives in this same package. data is null when the reply has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }
}
