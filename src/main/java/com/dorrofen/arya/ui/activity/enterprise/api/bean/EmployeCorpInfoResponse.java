/*
 * Event posted by EnterpriseApi.employeeCorpInfo, holding the parsed company info plus the
 * caller's sourceType, and able to travel in a Parcel.
 */
package com.dorrofen.arya.ui.activity.enterprise.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;

public class EmployeCorpInfoResponse extends BaseResponse implements Parcelable {
    public EmployeInfoBean result;
    public String sourceType;

    /**
     * Only sourceType and result are written, in this order, and the Parcel constructor must read
     * them in the same order; any state inherited from BaseResponse is not carried across.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sourceType);
        dest.writeParcelable(this.result, flags);
    }

    public EmployeCorpInfoResponse() {
    }

    protected EmployeCorpInfoResponse(Parcel in) {
        this.sourceType = in.readString();
        this.result = in.readParcelable(EmployeInfoBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EmployeCorpInfoResponse> CREATOR = new Creator<EmployeCorpInfoResponse>() {
        @Override
        public EmployeCorpInfoResponse createFromParcel(Parcel source) {
            return new EmployeCorpInfoResponse(source);
        }

        @Override
        public EmployeCorpInfoResponse[] newArray(int size) {
            return new EmployeCorpInfoResponse[size];
        }
    };
}
