/*
 * Wraps a password check reply, made of the inherited BaseResponse state plus a WalletVeriResponse
 * result, parceled base first and result second.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletVeriResponse;

public class CheckPasswordResult extends BaseResponse{

    /**
     * Package-private with no modifier, so other classes in this package can read or set it
     * directly without the accessors.
     */
    WalletVeriResponse result;

    public WalletVeriResponse getResult() {
        return result;
    }

    public void setResult(WalletVeriResponse result) {
        this.result = result;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must follow super.writeToParcel because the constructor calls super(in) before
        // readParcelable; a null result is written as a null marker and read back as null.
        dest.writeParcelable(this.result, flags);
    }

    public CheckPasswordResult() {
    }

    protected CheckPasswordResult(Parcel in) {
        super(in);
        this.result = in.readParcelable(WalletVeriResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CheckPasswordResult> CREATOR = new Parcelable.Creator<CheckPasswordResult>() {
        @Override
        public CheckPasswordResult createFromParcel(Parcel source) {
            return new CheckPasswordResult(source);
        }

        @Override
        public CheckPasswordResult[] newArray(int size) {
            return new CheckPasswordResult[size];
        }
    };
}
