package com.dorrofen.arya.ui.activity.address.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One shipping address of the user, as the address list returns it. Parcelable so it can be
 * handed to the edit screen through an Intent.
 */
public class AddressBean implements Parcelable {

    private String id;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String detailed;
    private String address;
    private String isDefault;//"1" 默认地址, "0" 非默认

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDetailed() {
        return detailed;
    }

    public String getAddress() {
        return address;
    }

    public String getIsDefault() {
        return isDefault;
    }

    /**
     * There are no setters, so fields are filled only from a parcel or by a parser that sets
     * fields directly.
     */
    public AddressBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; the two must change together or fields
     * shift into each other.
     */
    protected AddressBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        mobile = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        detailed = in.readString();
        address = in.readString();
        isDefault = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(detailed);
        dest.writeString(address);
        dest.writeString(isDefault);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcelable.Creator requires.
            return new AddressBean[size];
        }
    };
}
