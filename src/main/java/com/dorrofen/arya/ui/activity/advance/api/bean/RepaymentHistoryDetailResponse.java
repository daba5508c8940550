/*
 * Wraps a RepaymentHistoryDetailBean as the result of a BaseResponse and makes the pair
 * Parcelable. The base part is written first and read back first by super(in). Then result is
 * written with its class name and read back with that class's loader.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;

public class RepaymentHistoryDetailResponse extends BaseResponse {
    private RepaymentHistoryDetailBean result;

    public RepaymentHistoryDetailBean getResult() {
        return result;
    }

    public void setResult(RepaymentHistoryDetailBean result) {
        this.result = result;
    }

    public RepaymentHistoryDetailResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null result is allowed: writeParcelable marks it and readParcelable returns null in
        // the constructor.
        dest.writeParcelable(this.result, flags);
    }

    protected RepaymentHistoryDetailResponse(Parcel in) {
        super(in);
        this.result = in.readParcelable(RepaymentHistoryDetailBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<RepaymentHistoryDetailResponse> CREATOR = new Parcelable.Creator<RepaymentHistoryDetailResponse>() {
        @Override
        public RepaymentHistoryDetailResponse createFromParcel(Parcel source) {
            return new RepaymentHistoryDetailResponse(source);
        }

        @Override
        public RepaymentHistoryDetailResponse[] newArray(int size) {
            return new RepaymentHistoryDetailResponse[size];
        }
    };
}
