/*
 * Holds a repayment history detail: a count, a time and a total repaid amount as strings, plus the
 * list of RepayHistoryDetailListBeanResponse rows. It parcels the three strings and then the list,
 * and the Parcel constructor reads them back in the same order. RepaymentHistoryDetailResponse
 * wraps one as its result.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @Description: 接口返回
 */
public class RepaymentHistoryDetailBean implements Parcelable {
    private String count;
    private String time;
    private String repaymentMoney;
    /**
     * May be null. The typed list write records a null list as length -1, and createTypedArrayList
     * gives back null for it.
     */
    private List<RepayHistoryDetailListBeanResponse> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRepaymentMoney() {
        return repaymentMoney;
    }

    public void setRepaymentMoney(String repaymentMoney) {
        this.repaymentMoney = repaymentMoney;
    }

    public List<RepayHistoryDetailListBeanResponse> getList() {
        return list;
    }

    public void setList(List<RepayHistoryDetailListBeanResponse> list) {
        this.list = list;
    }

    public RepaymentHistoryDetailBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.count);
        dest.writeString(this.time);
        dest.writeString(this.repaymentMoney);
        // Writes the size, then each row through the row's own writeToParcel without class names,
        // so the reader must already know the element type.
        dest.writeTypedList(this.list);
    }

    protected RepaymentHistoryDetailBean(Parcel in) {
        this.count = in.readString();
        this.time = in.readString();
        this.repaymentMoney = in.readString();
        // The row CREATOR rebuilds each element. This must stay paired with the writeTypedList
        // call above.
        this.list = in.createTypedArrayList(RepayHistoryDetailListBeanResponse.CREATOR);
    }

    public static final Parcelable.Creator<RepaymentHistoryDetailBean> CREATOR = new Parcelable.Creator<RepaymentHistoryDetailBean>() {
        @Override
        public RepaymentHistoryDetailBean createFromParcel(Parcel source) {
            return new RepaymentHistoryDetailBean(source);
        }

        @Override
        public RepaymentHistoryDetailBean[] newArray(int size) {
            return new RepaymentHistoryDetailBean[size];
        }
    };
}
