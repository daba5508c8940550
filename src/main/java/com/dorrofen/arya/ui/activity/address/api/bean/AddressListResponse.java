/*
 * Carries a list of AddressBean results on top of the BaseResponse fields, and can be passed
 * between Android components as a Parcelable. writeToParcel writes the base fields first and then
 * the typed list. The Parcel constructor reads them back in the same order through
 * AddressBean.CREATOR.
 */
package com.dorrofen.arya.ui.activity.address.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.arya.ui.activity.address.bean.AddressBean;

import java.util.List;

public class AddressListResponse extends BaseResponse {


    private List<AddressBean> result;

    public List<AddressBean> getResult() {
        return result;
    }

    public void setResult(List<AddressBean> result) {
        this.result = result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is written as a null marker and comes back as null rather than an empty
        // list.
        dest.writeTypedList(result);
    }

    public AddressListResponse() {
    }

    protected AddressListResponse(Parcel in) {
        super(in);
        // This has to run after super(in) has consumed the base fields. If the read order stops
        // matching writeToParcel, every later value is misread.
        this.result = in.createTypedArrayList(AddressBean.CREATOR);
    }

    public static final Parcelable.Creator<AddressListResponse> CREATOR = new Parcelable.Creator<AddressListResponse>() {
        @Override
        public AddressListResponse createFromParcel(Parcel source) {
            return new AddressListResponse(source);
        }

        @Override
        public AddressListResponse[] newArray(int size) {
            return new AddressListResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
