/*
 * Wraps the repayment plan reply, made of the inherited BaseResponse state followed by one
 * AdvanceRepaymentPlanBean result that holds the summary and its item list.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;

public class AdvanceRepaymentPlanResponse extends BaseResponse {

    private AdvanceRepaymentPlanBean result;

    public AdvanceRepaymentPlanBean getResult() {
        return result;
    }

    public void setResult(AdvanceRepaymentPlanBean result) {
        this.result = result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the result's class name, then its contents; on reading, that
        // stored name picks the CREATOR, and the loader passed to readParcelable only serves to
        // find the class.
        dest.writeParcelable(this.result, flags);
    }

    public AdvanceRepaymentPlanResponse() {
    }

    protected AdvanceRepaymentPlanResponse(Parcel in) {
        super(in);
        this.result = in.readParcelable(AdvanceRepaymentPlanItemBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AdvanceRepaymentPlanResponse> CREATOR = new Parcelable.Creator<AdvanceRepaymentPlanResponse>() {
        @Override
        public AdvanceRepaymentPlanResponse createFromParcel(Parcel source) {
            return new AdvanceRepaymentPlanResponse(source);
        }

        @Override
        public AdvanceRepaymentPlanResponse[] newArray(int size) {
            return new AdvanceRepaymentPlanResponse[size];
        }
    };
}
