/*
 * Carries a list of RepaymentHistoryListBean entries as the result of a BaseResponse and makes it
 * Parcelable. Base fields go first, then the list as a typed list with no per-item class names, so
 * the reader must use RepaymentHistoryListBean.CREATOR.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

public class RepaymentHistoryListResponse extends BaseResponse {
    /**
     * May be null. A null list is written as length -1 and read back as null, while an empty list
     * comes back empty.
     */
    private List<RepaymentHistoryListBean> result;

    public List<RepaymentHistoryListBean> getResult() {
        return result;
    }

    public void setResult(List<RepaymentHistoryListBean> result) {
        this.result = result;
    }

    public RepaymentHistoryListResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.result);
    }

    protected RepaymentHistoryListResponse(Parcel in) {
        super(in);
        this.result = in.createTypedArrayList(RepaymentHistoryListBean.CREATOR);
    }

    public static final Parcelable.Creator<RepaymentHistoryListResponse> CREATOR = new Parcelable.Creator<RepaymentHistoryListResponse>() {
        @Override
        public RepaymentHistoryListResponse createFromParcel(Parcel source) {
            return new RepaymentHistoryListResponse(source);
        }

        @Override
        public RepaymentHistoryListResponse[] newArray(int size) {
            return new RepaymentHistoryListResponse[size];
        }
    };
}
