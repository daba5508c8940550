/*
 * Holds one detail row of an advance repayment plan, with dates, status, amounts and identifiers
 * all kept as strings. It moves across Android parcels by writing the superclass state first and
 * then its eleven fields. The Parcel constructor reads them back in that same order. CREATOR lets
 * Android rebuild single items and arrays of them.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.adapter.BaseBean;

public class AdvanceRepayPlanDetailItemBean extends BaseBean {

    /**
     * Every field is a String, even the amounts money, poundage and breachMoney, so values stay
     * exactly as set and nothing here does arithmetic or formatting; Parcel.writeString and
     * readString carry null through unchanged.
     */
    private String planRepaydate;
    private String status;
    private String money;
    private String poundage;
    private String breachMoney;
    private String overdued;
    private String advanceDate;
    private String orderId;
    private String itemId;
    private String text;
    private String lastDate;

    /**
     * lastDate and text have their accessors first in the class but are the last two values on the
     * parcel; parcel position follows writeToParcel, not source order.
     */
    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPlanRepaydate() {
        return planRepaydate;
    }

    public void setPlanRepaydate(String planRepaydate) {
        this.planRepaydate = planRepaydate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPoundage() {
        return poundage;
    }

    public void setPoundage(String poundage) {
        this.poundage = poundage;
    }

    public String getBreachMoney() {
        return breachMoney;
    }

    public void setBreachMoney(String breachMoney) {
        this.breachMoney = breachMoney;
    }

    public String getOverdued() {
        return overdued;
    }

    public void setOverdued(String overdued) {
        this.overdued = overdued;
    }

    public String getAdvanceDate() {
        return advanceDate;
    }

    public void setAdvanceDate(String advanceDate) {
        this.advanceDate = advanceDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state must go first because the Parcel constructor calls super(in) before
        // reading any field here; both sides share one untagged stream.
        super.writeToParcel(dest, flags);
        // Eleven strings follow in a fixed order that the Parcel constructor mirrors one for one;
        // adding, dropping or moving a write without the matching read shifts every later value,
        // so removing the status write would put money into status.
        dest.writeString(this.planRepaydate);
        dest.writeString(this.status);
        dest.writeString(this.money);
        dest.writeString(this.poundage);
        dest.writeString(this.breachMoney);
        dest.writeString(this.overdued);
        dest.writeString(this.advanceDate);
        dest.writeString(this.orderId);
        dest.writeString(this.itemId);
        dest.writeString(this.text);
        dest.writeString(this.lastDate);
    }

    public AdvanceRepayPlanDetailItemBean() {
    }

    /**
     * Rebuilds an item from the bytes writeToParcel produced; being protected, outside callers
     * create instances from a parcel through CREATOR.
     */
    protected AdvanceRepayPlanDetailItemBean(Parcel in) {
        super(in);
        this.planRepaydate = in.readString();
        this.status = in.readString();
        this.money = in.readString();
        this.poundage = in.readString();
        this.breachMoney = in.readString();
        this.overdued = in.readString();
        this.advanceDate = in.readString();
        this.orderId = in.readString();
        this.itemId = in.readString();
        this.text = in.readString();
        this.lastDate = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero flags: nothing in this object needs special parcel handling such as a file
        // descriptor.
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild instances; newArray supplies
     * the typed array when items are parceled as an array.
     */
    public static final Parcelable.Creator<AdvanceRepayPlanDetailItemBean> CREATOR = new Parcelable.Creator<AdvanceRepayPlanDetailItemBean>() {
        @Override
        public AdvanceRepayPlanDetailItemBean createFromParcel(Parcel source) {
            return new AdvanceRepayPlanDetailItemBean(source);
        }

        @Override
        public AdvanceRepayPlanDetailItemBean[] newArray(int size) {
            return new AdvanceRepayPlanDetailItemBean[size];
        }
    };
}
