/*
 * Event posted by EnterpriseApi.employeeCheckIn with the parsed check-in result and the caller's
 * type, also Parcelable.
 */
package com.dorrofen.arya.ui.activity.enterprise.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;

public class EmployeeCheckInResponse extends BaseResponse implements Parcelable {
    public String type;
    public EmployeeCheckInBean result;

    public EmployeeCheckInResponse() {
    }

    /**
     * Writes type before result; the Parcel constructor reads in that same order and uses
     * EmployeeCheckInBean's class loader to rebuild result. Fields from BaseResponse are not
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeParcelable(this.result, flags);
    }

    protected EmployeeCheckInResponse(Parcel in) {
        this.type = in.readString();
        this.result = in.readParcelable(EmployeeCheckInBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EmployeeCheckInResponse> CREATOR = new Creator<EmployeeCheckInResponse>() {
        @Override
        public EmployeeCheckInResponse createFromParcel(Parcel source) {
            return new EmployeeCheckInResponse(source);
        }

        @Override
        public EmployeeCheckInResponse[] newArray(int size) {
            return new EmployeeCheckInResponse[size];
        }
    };
}
