/*
 * Describes one entry in a repayment history list: id, date, repayment mode and amount, all as
 * strings. It extends BaseBean, writing the base part first and then its four strings in
 * declaration order, and the Parcel constructor reads them back the same way.
 * RepaymentHistoryListResponse holds a list of these.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.adapter.BaseBean;

public class RepaymentHistoryListBean extends BaseBean {
    private String id;
    private String date;
    private String repaymentMode;
    private String repaymetMoney;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRepaymentMode() {
        return repaymentMode;
    }

    public void setRepaymentMode(String repaymentMode) {
        this.repaymentMode = repaymentMode;
    }

    public String getRepaymetMoney() {
        return repaymetMoney;
    }

    public void setRepaymetMoney(String repaymetMoney) {
        this.repaymetMoney = repaymetMoney;
    }

    public RepaymentHistoryListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base part first, matching super(in) in the Parcel constructor. Both sides must keep this
        // order, or every string is read from the wrong offset.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.date);
        dest.writeString(this.repaymentMode);
        dest.writeString(this.repaymetMoney);
    }

    /**
     * Reads BaseBean's part first, then id, date, mode and amount, exactly as writeToParcel wrote
     * them.
     */
    protected RepaymentHistoryListBean(Parcel in) {
        super(in);
        this.id = in.readString();
        this.date = in.readString();
        this.repaymentMode = in.readString();
        this.repaymetMoney = in.readString();
    }

    /**
     * RepaymentHistoryListResponse uses this through createTypedArrayList to rebuild each element.
     */
    public static final Parcelable.Creator<RepaymentHistoryListBean> CREATOR = new Parcelable.Creator<RepaymentHistoryListBean>() {
        @Override
        public RepaymentHistoryListBean createFromParcel(Parcel source) {
            return new RepaymentHistoryListBean(source);
        }

        @Override
        public RepaymentHistoryListBean[] newArray(int size) {
            return new RepaymentHistoryListBean[size];
        }
    };
}
