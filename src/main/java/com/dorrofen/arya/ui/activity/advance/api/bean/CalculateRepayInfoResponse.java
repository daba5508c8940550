/*
 * Wraps the repayment calculation reply, made of the inherited BaseResponse state followed by one
 * CalculateRepayInfoBean result, parceled in that order.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;

public class CalculateRepayInfoResponse extends BaseResponse {

    /**
     * Null when the reply carries no result; a null result survives parceling as null.
     */
    private CalculateRepayInfoBean result;

    public CalculateRepayInfoBean getResult() {
        return result;
    }

    public void setResult(CalculateRepayInfoBean result) {
        this.result = result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The result's class name and contents go after the base state; the constructor restores
        // the base state through super(in) first, then calls readParcelable, whose stored class
        // name selects CalculateRepayInfoBean.CREATOR.
        dest.writeParcelable(this.result, flags);
    }

    public CalculateRepayInfoResponse() {
    }

    protected CalculateRepayInfoResponse(Parcel in) {
        super(in);
        this.result = in.readParcelable(CalculateRepayInfoBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CalculateRepayInfoResponse> CREATOR = new Parcelable.Creator<CalculateRepayInfoResponse>() {
        @Override
        public CalculateRepayInfoResponse createFromParcel(Parcel source) {
            return new CalculateRepayInfoResponse(source);
        }

        @Override
        public CalculateRepayInfoResponse[] newArray(int size) {
            return new CalculateRepayInfoResponse[size];
        }
    };
}
