/*
 * Holds one payslip entry (name, paying company, send time, sign and lock status, and a link) and
 * makes it Parcelable on top of BaseBean. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, superclass state first, or reading back would shift every value.
 * The activity treats signStatus as an int and compares lock against the string "1", so the two
 * flags use different types.
 */
package com.dorrofen.arya.ui.activity.salary.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.adapter.BaseBean;

public class InfoBean extends BaseBean {
    private String salaryName;
    private String corpName;
    /**
     * The list screen passes this to new Date(long), so it is read as milliseconds since the
     * epoch.
     */
    private long sendTime;  //时间戳
    private int signStatus; //0 未签收；1 已签收
    private String url; //点击跳转地址
    private String lock; //0 未锁定，1 已锁定

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getSalaryName() {
        return salaryName;
    }

    public void setSalaryName(String salaryName) {
        this.salaryName = salaryName;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseBean state goes first; the Parcel constructor calls super(in) first to match.
        super.writeToParcel(dest, flags);
        dest.writeString(this.salaryName);
        dest.writeString(this.corpName);
        dest.writeLong(this.sendTime);
        dest.writeInt(this.signStatus);
        dest.writeString(this.url);
        dest.writeString(this.lock);
    }

    public InfoBean() {
    }

    protected InfoBean(Parcel in) {
        super(in);
        // Reads must follow the exact order and types used in writeToParcel: string, string, long,
        // int, string, string.
        this.salaryName = in.readString();
        this.corpName = in.readString();
        this.sendTime = in.readLong();
        this.signStatus = in.readInt();
        this.url = in.readString();
        this.lock = in.readString();
    }

    /**
     * Android uses this to rebuild InfoBean objects from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<InfoBean> CREATOR = new Parcelable.Creator<InfoBean>() {
        @Override
        public InfoBean createFromParcel(Parcel source) {
            return new InfoBean(source);
        }

        @Override
        public InfoBean[] newArray(int size) {
            return new InfoBean[size];
        }
    };
}
