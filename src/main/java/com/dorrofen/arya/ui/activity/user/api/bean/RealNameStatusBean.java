package com.dorrofen.arya.ui.activity.user.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Real-name status payload; the two flags default to false when the fields are missing. It writes its
 * own fields after the base ones and has its own CREATOR, so it comes back from a Parcel as itself.
 */
public class RealNameStatusBean extends BaseResponse{

    /**
     * Address used to start identity authentication.
     */
    private String idAuthUrl;
    private boolean numcertFlag;
    private boolean realNameFlag;

    public String getIdAuthUrl() {
        return idAuthUrl;
    }

    public void setIdAuthUrl(String idAuthUrl) {
        this.idAuthUrl = idAuthUrl;
    }

    public boolean isNumcertFlag() {
        return numcertFlag;
    }

    public void setNumcertFlag(boolean numcertFlag) {
        this.numcertFlag = numcertFlag;
    }

    public boolean isRealNameFlag() {
        return realNameFlag;
    }

    public void setRealNameFlag(boolean realNameFlag) {
        this.realNameFlag = realNameFlag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.idAuthUrl);
        dest.writeByte(this.numcertFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.realNameFlag ? (byte) 1 : (byte) 0);
    }

    public RealNameStatusBean() {
    }

    protected RealNameStatusBean(Parcel in) {
        super(in);
        this.idAuthUrl = in.readString();
        this.numcertFlag = in.readByte() != 0;
        this.realNameFlag = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RealNameStatusBean> CREATOR = new Parcelable.Creator<RealNameStatusBean>() {
        @Override
        public RealNameStatusBean createFromParcel(Parcel source) {
            return new RealNameStatusBean(source);
        }

        @Override
        public RealNameStatusBean[] newArray(int size) {
            return new RealNameStatusBean[size];
        }
    };
}
