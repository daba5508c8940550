/*
 * Wraps the reply of the history list call: BaseResponse's common fields plus a result list of
 * AdvanceHistoryListBean, which is null until set.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

public class AdvanceHistoryListResponse extends BaseResponse {
    private List<AdvanceHistoryListBean> result;

    public List<AdvanceHistoryListBean> getResult() {
        return result;
    }

    public void setResult(List<AdvanceHistoryListBean> result) {
        this.result = result;
    }
}
