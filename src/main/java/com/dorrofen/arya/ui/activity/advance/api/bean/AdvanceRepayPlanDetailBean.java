/*
 * Summarizes a repayment plan. It holds the count of items about to go overdue, the count already
 * overdue and the total still owed, all as Strings, plus a list of AdvanceRepayPlanDetailItemBean
 * entries. It parcels BaseBean's part first, then the three strings, then the typed list, and its
 * Parcel constructor reads them back in that same order.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.adapter.BaseBean;

import java.util.List;

public class AdvanceRepayPlanDetailBean extends BaseBean {

    /**
     * The counts are Strings like the amounts, so they must be parsed before arithmetic or
     * comparison.
     */
    private String willOverdueCount;//即将逾期
    private String totalMoney;//待还款总额
    private String overdueCount;//已逾期
    private List<AdvanceRepayPlanDetailItemBean> itemList;

    public String getWillOverdueCount() {
        return willOverdueCount;
    }

    public void setWillOverdueCount(String willOverdueCount) {
        this.willOverdueCount = willOverdueCount;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getOverdueCount() {
        return overdueCount;
    }

    public void setOverdueCount(String overdueCount) {
        this.overdueCount = overdueCount;
    }

    public List<AdvanceRepayPlanDetailItemBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<AdvanceRepayPlanDetailItemBean> itemList) {
        this.itemList = itemList;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.willOverdueCount);
        dest.writeString(this.totalMoney);
        dest.writeString(this.overdueCount);
        // The list is written last; each entry goes through AdvanceRepayPlanDetailItemBean's own
        // writeToParcel, and a null list is kept as null.
        dest.writeTypedList(this.itemList);
    }

    public AdvanceRepayPlanDetailBean() {
    }

    protected AdvanceRepayPlanDetailBean(Parcel in) {
        super(in);
        this.willOverdueCount = in.readString();
        this.totalMoney = in.readString();
        this.overdueCount = in.readString();
        // Rebuilds the entries with that item class's CREATOR, so the item class must keep one
        // with a read order matching its writes.
        this.itemList = in.createTypedArrayList(AdvanceRepayPlanDetailItemBean.CREATOR);
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<AdvanceRepayPlanDetailBean> CREATOR = new Parcelable.Creator<AdvanceRepayPlanDetailBean>() {
        @Override
        public AdvanceRepayPlanDetailBean createFromParcel(Parcel source) {
            return new AdvanceRepayPlanDetailBean(source);
        }

        @Override
        public AdvanceRepayPlanDetailBean[] newArray(int size) {
            return new AdvanceRepayPlanDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
