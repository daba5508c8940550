/*
 * Wraps the repayment plan detail reply, made of the inherited BaseResponse state followed by one
 * AdvanceRepayPlanDetailBean result, parceled in that order.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;

public class AdvanceRepayPlanDetailResponse extends BaseResponse {

    /**
     * May be null; writeParcelable and readParcelable carry a null result through as null.
     */
    private AdvanceRepayPlanDetailBean result;

    public AdvanceRepayPlanDetailBean getResult() {
        return result;
    }

    public void setResult(AdvanceRepayPlanDetailBean result) {
        this.result = result;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the result's class name before its contents, so the constructor's
        // readParcelable rebuilds it through that class's CREATOR after super(in) has read the
        // base state.
        dest.writeParcelable(this.result, flags);
    }

    public AdvanceRepayPlanDetailResponse() {
    }

    protected AdvanceRepayPlanDetailResponse(Parcel in) {
        super(in);
        this.result = in.readParcelable(AdvanceRepayPlanDetailBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AdvanceRepayPlanDetailResponse> CREATOR = new Parcelable.Creator<AdvanceRepayPlanDetailResponse>() {
        @Override
        public AdvanceRepayPlanDetailResponse createFromParcel(Parcel source) {
            return new AdvanceRepayPlanDetailResponse(source);
        }

        @Override
        public AdvanceRepayPlanDetailResponse[] newArray(int size) {
            return new AdvanceRepayPlanDetailResponse[size];
        }
    };
}
