/*
 * Holds one company search hit, a check-in code and a company name, and makes it Parcelable on top
 * of BaseBean so it can be written to and rebuilt from a Parcel.
 */
package com.dorrofen.arya.ui.activity.enterprise.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.adapter.BaseBean;

/**
 *   查询企业
 */
public class CompanyCodeAndNameBean extends BaseBean {

    private String checkinCode;
    private String corpName;

    public String getCheckinCode() {
        return checkinCode;
    }

    public void setCheckinCode(String checkinCode) {
        this.checkinCode = checkinCode;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, and the Parcel constructor reads them back in the same
        // order, so reordering either side would mix up the strings.
        super.writeToParcel(dest, flags);
        dest.writeString(this.checkinCode);
        dest.writeString(this.corpName);
    }

    public CompanyCodeAndNameBean() {
    }

    protected CompanyCodeAndNameBean(Parcel in) {
        super(in);
        this.checkinCode = in.readString();
        this.corpName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CompanyCodeAndNameBean> CREATOR = new Parcelable.Creator<CompanyCodeAndNameBean>() {
        @Override
        public CompanyCodeAndNameBean createFromParcel(Parcel source) {
            return new CompanyCodeAndNameBean(source);
        }

        @Override
        public CompanyCodeAndNameBean[] newArray(int size) {
            return new CompanyCodeAndNameBean[size];
        }
    };
}
