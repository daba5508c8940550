/*
 * Check-in state carried in EmployeeCheckInResponse: five String fields and an int isEntryEnd,
 * filled by Gson from the check-in reply and passed between components either serialized or in a
 * Parcel.
 */
package com.dorrofen.arya.ui.activity.enterprise.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EmployeeCheckInBean implements Serializable, Parcelable {

    public String idcardInfoProvided;
    public String careerProvided;
    public String educationProvided;
    public String personalInfoProvided;
    public String bankCardInfoProvided;
    /**
     * Defaults to -1, which Gson keeps when the reply omits the key, because the class has a
     * no-arg constructor.
     */
    public int isEntryEnd = -1;

    public EmployeeCheckInBean() {
    }

    /**
     * Field order here must mirror writeToParcel: the five strings first, then the int; reordering
     * either side alone scrambles the values.
     */
    protected EmployeeCheckInBean(Parcel in) {
        this.idcardInfoProvided = in.readString();
        this.careerProvided = in.readString();
        this.educationProvided = in.readString();
        this.personalInfoProvided = in.readString();
        this.bankCardInfoProvided = in.readString();
        this.isEntryEnd = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idcardInfoProvided);
        dest.writeString(this.careerProvided);
        dest.writeString(this.educationProvided);
        dest.writeString(this.personalInfoProvided);
        dest.writeString(this.bankCardInfoProvided);
        dest.writeInt(this.isEntryEnd);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EmployeeCheckInBean> CREATOR = new Creator<EmployeeCheckInBean>() {
        @Override
        public EmployeeCheckInBean createFromParcel(Parcel source) {
            return new EmployeeCheckInBean(source);
        }

        @Override
        public EmployeeCheckInBean[] newArray(int size) {
            return new EmployeeCheckInBean[size];
        }
    };
}
