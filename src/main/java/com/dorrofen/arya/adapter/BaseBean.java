/*
 * Base bean holding one int flag, -1 unless set, that can travel through Android Parcels or Java
 * serialization.
 */
package com.dorrofen.arya.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class  BaseBean implements Parcelable, Serializable {
    private int _flag = -1;

    public int get_flag() {
        return _flag;
    }

    public void set_flag(int _flag) {
        this._flag = _flag;
    }

    /**
     * Reads the one int writeToParcel writes; subclass parcels must keep that order.
     */
    protected BaseBean(Parcel in) {
        this._flag = in.readInt();
    }

    public BaseBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._flag);
    }
}
