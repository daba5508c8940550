/*
 * Response whose result is a list of NetConfigResult entries, reached through a getter and setter;
 * it stays null until set.
 */
package com.dorrofen.arya.ui.activity.user.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

public class NetConfigRespose extends BaseResponse {

    private List<NetConfigResult> result;

    public List<NetConfigResult> getResult() {
        return result;
    }

    public void setResult(List<NetConfigResult> result) {
        this.result = result;
    }
}
