/*
 * Holds an idAuthUrl on top of the BaseResponse fields and can be written to and read back from an
 * Android Parcel.
 */
package com.dorrofen.arya.ui.activity.user.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;

public class RealNameTokenBean extends BaseResponse {

    private String idAuthUrl;

    public String getIdAuthUrl() {
        return idAuthUrl;
    }

    public void setIdAuthUrl(String idAuthUrl) {
        this.idAuthUrl = idAuthUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, then idAuthUrl. The Parcel constructor reads in the same order, so
        // a new field must be added at the same position in both.
        super.writeToParcel(dest, flags);
        dest.writeString(this.idAuthUrl);
    }

    public RealNameTokenBean() {
    }

    protected RealNameTokenBean(Parcel in) {
        super(in);
        this.idAuthUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This class has its own CREATOR, so an instance read from a Parcel comes back as
     * RealNameTokenBean.
     */
    public static final Parcelable.Creator<RealNameTokenBean> CREATOR = new Parcelable.Creator<RealNameTokenBean>() {
        @Override
        public RealNameTokenBean createFromParcel(Parcel source) {
            return new RealNameTokenBean(source);
        }

        @Override
        public RealNameTokenBean[] newArray(int size) {
            return new RealNameTokenBean[size];
        }
    };
}
