/*
 * Ad list response that extends BaseResponse with a list of Advertise items and can be passed
 * through a Parcel.
 */
package com.dorrofen.arya.ui.fragment.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取广告列表response
 * @see BaseResponse
 */
public class AdListResponse extends BaseResponse {
    public List<Advertise> result;


    public static final Parcelable.Creator<AdListResponse> CREATOR = new Parcelable.Creator<AdListResponse>() {
        @Override
        public AdListResponse createFromParcel(Parcel source) {
            return new AdListResponse(source);
        }

        @Override
        public AdListResponse[] newArray(int size) {
            return new AdListResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first and the list last, so the Parcel constructor must read
        // them back in this same order.
        super.writeToParcel(dest, flags);
        dest.writeList(this.result);
    }

    public AdListResponse() {
    }

    protected AdListResponse(Parcel in) {
        super(in);
        // A new list is created before reading, so an unparceled instance never has a null result,
        // unlike one built with the no-arg constructor.
        this.result = new ArrayList<Advertise>();
        in.readList(this.result, Advertise.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
