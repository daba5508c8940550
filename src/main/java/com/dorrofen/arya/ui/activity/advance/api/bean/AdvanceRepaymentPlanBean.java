/*
 * Holds the repayment plan summary: a total amount kept as text, a float total of breach money,
 * two counters and the list of plan items. It implements Parcelable directly, so unlike the item
 * beans no superclass state comes first. writeToParcel and the Parcel constructor handle the five
 * values in one shared order.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdvanceRepaymentPlanBean implements Parcelable {

    private String totalMoney;
    private float totalBreachMoney;
    private int overdueCount;
    private int willOverdueCount;
    /**
     * May be null or empty; a null list is written as a -1 count and read back as null, while an
     * empty one comes back as an empty ArrayList.
     */
    private List<AdvanceRepaymentPlanItemBean> itemResults;

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public float getTotalBreachMoney() {
        return totalBreachMoney;
    }

    public void setTotalBreachMoney(float totalBreachMoney) {
        this.totalBreachMoney = totalBreachMoney;
    }

    public int getOverdueCount() {
        return overdueCount;
    }

    public void setOverdueCount(int overdueCount) {
        this.overdueCount = overdueCount;
    }

    public int getWillOverdueCount() {
        return willOverdueCount;
    }

    public void setWillOverdueCount(int willOverdueCount) {
        this.willOverdueCount = willOverdueCount;
    }

    public List<AdvanceRepaymentPlanItemBean> getItemResults() {
        return itemResults;
    }

    public void setItemResults(List<AdvanceRepaymentPlanItemBean> itemResults) {
        this.itemResults = itemResults;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.totalMoney);
        dest.writeFloat(this.totalBreachMoney);
        dest.writeInt(this.overdueCount);
        dest.writeInt(this.willOverdueCount);
        // Each item is written through its own writeToParcel, so the item bean's field order
        // governs this part of the stream; createTypedArrayList reads it back using the item
        // CREATOR.
        dest.writeTypedList(this.itemResults);
    }

    public AdvanceRepaymentPlanBean() {
    }

    protected AdvanceRepaymentPlanBean(Parcel in) {
        this.totalMoney = in.readString();
        this.totalBreachMoney = in.readFloat();
        this.overdueCount = in.readInt();
        this.willOverdueCount = in.readInt();
        this.itemResults = in.createTypedArrayList(AdvanceRepaymentPlanItemBean.CREATOR);
    }

    public static final Parcelable.Creator<AdvanceRepaymentPlanBean> CREATOR = new Parcelable.Creator<AdvanceRepaymentPlanBean>() {
        @Override
        public AdvanceRepaymentPlanBean createFromParcel(Parcel source) {
            return new AdvanceRepaymentPlanBean(source);
        }

        @Override
        public AdvanceRepaymentPlanBean[] newArray(int size) {
            return new AdvanceRepaymentPlanBean[size];
        }
    };
}
