/*
 * Response wrapping a RealNameStatusBean that can travel through an Android Parcel. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order: the BaseResponse part
 * first, then result as a nested parcelable.
 */
package com.dorrofen.arya.ui.activity.user.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;

public class RealNameStatusResponse extends BaseResponse {

    private RealNameStatusBean result;

    public RealNameStatusBean getResult() {
        return result;
    }

    public void setResult(RealNameStatusBean result) {
        this.result = result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // RealNameStatusBean writes its own fields after those of BaseResponse.
        dest.writeParcelable(this.result, flags);
    }

    public RealNameStatusResponse() {
    }

    protected RealNameStatusResponse(Parcel in) {
        super(in);
        // The class loader of RealNameStatusBean lets readParcelable find that class's CREATOR;
        // result comes back null if null was written.
        this.result = in.readParcelable(RealNameStatusBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through this field, so it must stay a public static final field
     * named CREATOR.
     */
    public static final Parcelable.Creator<RealNameStatusResponse> CREATOR = new Parcelable.Creator<RealNameStatusResponse>() {
        @Override
        public RealNameStatusResponse createFromParcel(Parcel source) {
            return new RealNameStatusResponse(source);
        }

        @Override
        public RealNameStatusResponse[] newArray(int size) {
            return new RealNameStatusResponse[size];
        }
    };
}
