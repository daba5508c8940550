/*
 * Carries the figures and display messages for a repayment calculation: two borrow balances and
 * three poundage amounts as floats, two payday strings and five message strings. Nothing here
 * derives one value from another; poundage, for example, is not computed from beforeMonthPoundage
 * and thisMonthPoundage, and each value is stored as set. It implements Parcelable directly and
 * writes all twelve values in field declaration order. The Parcel constructor reads them back in
 * that same order.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CalculateRepayInfoBean implements Parcelable {

    private float beforeMonthBorrowBalance;
    private float thisMonthBorrowBalance;
    private String beforePayday;
    private String thisPayday;
    private float poundage;
    private float beforeMonthPoundage;
    private float thisMonthPoundage;
    private String firstPageMsg;
    private String childPageMsg;

    /**
     * These three message fields come first among the getters but are the last three values on the
     * parcel, after childPageMsg.
     */
    private String poundageMsg;
    private String repaymentMsg;
    private String repaymentPlanMsg;

    public String getPoundageMsg() {
        return poundageMsg;
    }

    public void setPoundageMsg(String poundageMsg) {
        this.poundageMsg = poundageMsg;
    }

    public String getRepaymentMsg() {
        return repaymentMsg;
    }

    public void setRepaymentMsg(String repaymentMsg) {
        this.repaymentMsg = repaymentMsg;
    }

    public String getRepaymentPlanMsg() {
        return repaymentPlanMsg;
    }

    public void setRepaymentPlanMsg(String repaymentPlanMsg) {
        this.repaymentPlanMsg = repaymentPlanMsg;
    }

    public float getBeforeMonthBorrowBalance() {
        return beforeMonthBorrowBalance;
    }

    public void setBeforeMonthBorrowBalance(float beforeMonthBorrowBalance) {
        this.beforeMonthBorrowBalance = beforeMonthBorrowBalance;
    }

    public float getThisMonthBorrowBalance() {
        return thisMonthBorrowBalance;
    }

    public void setThisMonthBorrowBalance(float thisMonthBorrowBalance) {
        this.thisMonthBorrowBalance = thisMonthBorrowBalance;
    }

    public String getBeforePayday() {
        return beforePayday;
    }

    public void setBeforePayday(String beforePayday) {
        this.beforePayday = beforePayday;
    }

    public String getThisPayday() {
        return thisPayday;
    }

    public void setThisPayday(String thisPayday) {
        this.thisPayday = thisPayday;
    }

    public float getPoundage() {
        return poundage;
    }

    public void setPoundage(float poundage) {
        this.poundage = poundage;
    }

    public float getBeforeMonthPoundage() {
        return beforeMonthPoundage;
    }

    public void setBeforeMonthPoundage(float beforeMonthPoundage) {
        this.beforeMonthPoundage = beforeMonthPoundage;
    }

    public float getThisMonthPoundage() {
        return thisMonthPoundage;
    }

    public void setThisMonthPoundage(float thisMonthPoundage) {
        this.thisMonthPoundage = thisMonthPoundage;
    }

    public String getFirstPageMsg() {
        return firstPageMsg;
    }

    public void setFirstPageMsg(String firstPageMsg) {
        this.firstPageMsg = firstPageMsg;
    }

    public String getChildPageMsg() {
        return childPageMsg;
    }

    public void setChildPageMsg(String childPageMsg) {
        this.childPageMsg = childPageMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Floats and strings alternate in runs of two floats, two strings, three floats and then
        // five strings; the constructor must keep this exact sequence, because a Parcel is read by
        // position and a float read where a string was written corrupts every later value.
        dest.writeFloat(this.beforeMonthBorrowBalance);
        dest.writeFloat(this.thisMonthBorrowBalance);
        dest.writeString(this.beforePayday);
        dest.writeString(this.thisPayday);
        dest.writeFloat(this.poundage);
        dest.writeFloat(this.beforeMonthPoundage);
        dest.writeFloat(this.thisMonthPoundage);
        dest.writeString(this.firstPageMsg);
        dest.writeString(this.childPageMsg);
        dest.writeString(this.poundageMsg);
        dest.writeString(this.repaymentMsg);
        dest.writeString(this.repaymentPlanMsg);
    }

    public CalculateRepayInfoBean() {
    }

    /**
     * Mirror of writeToParcel; a new field needs a write and a read at the same position on both
     * sides, and a field left out of both simply comes back as 0 or null.
     */
    protected CalculateRepayInfoBean(Parcel in) {
        this.beforeMonthBorrowBalance = in.readFloat();
        this.thisMonthBorrowBalance = in.readFloat();
        this.beforePayday = in.readString();
        this.thisPayday = in.readString();
        this.poundage = in.readFloat();
        this.beforeMonthPoundage = in.readFloat();
        this.thisMonthPoundage = in.readFloat();
        this.firstPageMsg = in.readString();
        this.childPageMsg = in.readString();
        this.poundageMsg = in.readString();
        this.repaymentMsg = in.readString();
        this.repaymentPlanMsg = in.readString();
    }

    /**
     * Creator here is Parcelable.Creator, reachable unqualified because the class implements
     * Parcelable; Android finds this field by name when rebuilding the bean, as
     * CalculateRepayInfoResponse does for its result.
     */
    public static final Creator<CalculateRepayInfoBean> CREATOR = new Creator<CalculateRepayInfoBean>() {
        @Override
        public CalculateRepayInfoBean createFromParcel(Parcel source) {
            return new CalculateRepayInfoBean(source);
        }

        @Override
        public CalculateRepayInfoBean[] newArray(int size) {
            return new CalculateRepayInfoBean[size];
        }
    };
}
