/*
 * Adds a single boolean result to the BaseResponse fields and makes the whole object a Parcelable.
 * The base fields are written and read first, then the flag, so both sides must keep that order.
 */
package com.dorrofen.arya.ui.activity.address.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;

public class SignStatusResponse extends BaseResponse {

    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Parcel has no boolean field here, so the flag goes out as one byte: 1 for true, 0 for
        // false.
        dest.writeByte(this.result ? (byte) 1 : (byte) 0);
    }

    public SignStatusResponse() {
    }

    protected SignStatusResponse(Parcel in) {
        super(in);
        // Any nonzero byte reads back as true.
        this.result = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SignStatusResponse> CREATOR = new Parcelable.Creator<SignStatusResponse>() {
        @Override
        public SignStatusResponse createFromParcel(Parcel source) {
            return new SignStatusResponse(source);
        }

        @Override
        public SignStatusResponse[] newArray(int size) {
            return new SignStatusResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
