/*
 * Wraps one MvpAdvanceSalaryUserAuthResponse as the result of a BaseResponse and parcels both.
 * writeToParcel puts the base part first and the nested record after it. The Parcel constructor
 * reads them in that order, using the record's class loader to resolve its CREATOR.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;

public class UserAuthResult extends BaseResponse {

    /**
     * Null until it is set or read from a parcel; a null result round-trips as null.
     */
    private MvpAdvanceSalaryUserAuthResponse result;

    public UserAuthResult() {
    }

    public MvpAdvanceSalaryUserAuthResponse getResult() {
        return result;
    }

    public void setResult(MvpAdvanceSalaryUserAuthResponse result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.result, flags);
    }

    protected UserAuthResult(Parcel in) {
        super(in);
        this.result = in.readParcelable(MvpAdvanceSalaryUserAuthResponse.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserAuthResult> CREATOR = new Parcelable.Creator<UserAuthResult>() {
        @Override
        public UserAuthResult createFromParcel(Parcel source) {
            return new UserAuthResult(source);
        }

        @Override
        public UserAuthResult[] newArray(int size) {
            return new UserAuthResult[size];
        }
    };
}
