package com.dorrofen.arya.ui.activity.welfare.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

/**
 * The companies taking part in the welfare sale. sourceType is the requester's type, set by the
 * client.
 */
public class WelfareCorporationResponse extends BaseResponse {

    /**
     * Public fields with no accessors; result is null when the reply omits the list.
     */
    public List<WelfareCorporation> result;
    public String sourceType;

    public static class WelfareCorporation {
        public String id;
        public String name;
    }
}
