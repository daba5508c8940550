/*
 * Describes one row of the repayment plan and is the element type of the plan summary's item list.
 * Its three amounts, money, poundage and breachMoney, are floats, while dates, status and
 * identifiers are strings. Parceling writes the superclass state first, then ten values in the
 * order the Parcel constructor reads them.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.adapter.BaseBean;

public class AdvanceRepaymentPlanItemBean extends BaseBean {

    private String planRepaydate;
    private String status;
    /**
     * Float amounts default to 0 when unset, so an unfilled amount parcels as 0.0 rather than
     * null; a float keeps only about seven significant digits, so 12345678.9 comes back as
     * 12345679.
     */
    private float money;
    private float poundage;
    private float breachMoney;
    private String overdued;
    private String advanceDate;
    private String orderId;
    private String itemId;
    private String text;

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

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public float getPoundage() {
        return poundage;
    }

    public void setPoundage(float poundage) {
        this.poundage = poundage;
    }

    public float getBreachMoney() {
        return breachMoney;
    }

    public void setBreachMoney(float breachMoney) {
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super goes first to match super(in) in the constructor, then strings, floats and strings
        // in a fixed run that must stay in step with the reads; a writeFloat met by a readString
        // would misread the rest of the stream.
        super.writeToParcel(dest, flags);
        dest.writeString(this.planRepaydate);
        dest.writeString(this.status);
        dest.writeFloat(this.money);
        dest.writeFloat(this.poundage);
        dest.writeFloat(this.breachMoney);
        dest.writeString(this.overdued);
        dest.writeString(this.advanceDate);
        dest.writeString(this.orderId);
        dest.writeString(this.itemId);
        dest.writeString(this.text);
    }

    public AdvanceRepaymentPlanItemBean() {
    }

    /**
     * Reads two strings, three floats and five strings after the superclass state, the exact
     * mirror of writeToParcel.
     */
    protected AdvanceRepaymentPlanItemBean(Parcel in) {
        super(in);
        this.planRepaydate = in.readString();
        this.status = in.readString();
        this.money = in.readFloat();
        this.poundage = in.readFloat();
        this.breachMoney = in.readFloat();
        this.overdued = in.readString();
        this.advanceDate = in.readString();
        this.orderId = in.readString();
        this.itemId = in.readString();
        this.text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the plan summary's createTypedArrayList to rebuild each list element.
     */
    public static final Parcelable.Creator<AdvanceRepaymentPlanItemBean> CREATOR = new Parcelable.Creator<AdvanceRepaymentPlanItemBean>() {
        @Override
        public AdvanceRepaymentPlanItemBean createFromParcel(Parcel source) {
            return new AdvanceRepaymentPlanItemBean(source);
        }

        @Override
        public AdvanceRepaymentPlanItemBean[] newArray(int size) {
            return new AdvanceRepaymentPlanItemBean[size];
        }
    };
}
