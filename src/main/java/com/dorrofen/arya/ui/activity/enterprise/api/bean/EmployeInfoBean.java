/*
 * Company details returned by the corp info request, filled from JSON by Gson and passed between
 * components either serialized or in a Parcel.
 */
package com.dorrofen.arya.ui.activity.enterprise.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class EmployeInfoBean implements Serializable, Parcelable {
    public String corpId;
    public String checkinCode;
    public String corpName;
    public String corpProfile;
    public List<String> img;
    public String logo;
    public String tele;
    public String address;
    public String longitude;
    public String latitude;
    public String permission;
    /**
     * Starts at -1 so a reply that lacks this key stays distinguishable from any value the server
     * sends: Gson runs the no-arg constructor, so this initializer survives when the key is
     * absent.
     */
    public int isEnterInformation = -1;//是否需要填写详情信息

    public String entryText;

    public EmployeInfoBean() {
    }

    /**
     * Reads the thirteen values in exactly the order writeToParcel writes them; a new field must
     * go at the same position in both methods, or every later value shifts into the wrong field.
     */
    protected EmployeInfoBean(Parcel in) {
        this.corpId = in.readString();
        this.checkinCode = in.readString();
        this.corpName = in.readString();
        this.corpProfile = in.readString();
        // img comes back as a new ArrayList, or null if a null list was written.
        this.img = in.createStringArrayList();
        this.logo = in.readString();
        this.tele = in.readString();
        this.address = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.permission = in.readString();

        this.isEnterInformation = in.readInt();
        this.entryText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.corpId);
        dest.writeString(this.checkinCode);
        dest.writeString(this.corpName);
        dest.writeString(this.corpProfile);
        dest.writeStringList(this.img);
        dest.writeString(this.logo);
        dest.writeString(this.tele);
        dest.writeString(this.address);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.permission);


        dest.writeInt(this.isEnterInformation);
        dest.writeString(this.entryText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EmployeInfoBean> CREATOR = new Creator<EmployeInfoBean>() {
        @Override
        public EmployeInfoBean createFromParcel(Parcel source) {
            return new EmployeInfoBean(source);
        }

        @Override
        public EmployeInfoBean[] newArray(int size) {
            return new EmployeInfoBean[size];
        }
    };
}
