/*
 * Holds one installment of a loan order: due date, overdue flag, status, remaining principal, fee,
 * penalty, the latest repayment text, a repayment amount and a creation time, all as Strings. It
 * is parcelled inside AdvanceHistoryListBean's typed list. Its writeToParcel and Parcel
 * constructor handle BaseBean's part first, then the ten fields in the same fixed order.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.adapter.BaseBean;

public class AdvanceHistoryListItemBean extends BaseBean {

    private String itemId;//借款详情ID
    private String planRepayDate;//应还款日期
    private String itemOverdued;//是否逾期
    private String itmeStatus;//借款详情状态 01：未还款 02：还款中 03已完结
    private String itemBorrowBalance;//剩余本金
    private String itemPoundage;//手续费
    private String itemBreachMoney;//违约金
    private String text;//该还款单最近一条还款记录文字描述
    private String itemRepaymentMoney;
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getItemRepaymentMoney() {
        return itemRepaymentMoney;
    }

    public void setItemRepaymentMoney(String itemRepaymentMoney) {
        this.itemRepaymentMoney = itemRepaymentMoney;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPlanRepayDate() {
        return planRepayDate;
    }

    public void setPlanRepayDate(String planRepayDate) {
        this.planRepayDate = planRepayDate;
    }

    public String getItemOverdued() {
        return itemOverdued;
    }

    public void setItemOverdued(String itemOverdued) {
        this.itemOverdued = itemOverdued;
    }

    public String getItmeStatus() {
        return itmeStatus;
    }

    public void setItmeStatus(String itmeStatus) {
        this.itmeStatus = itmeStatus;
    }

    public String getItemBorrowBalance() {
        return itemBorrowBalance;
    }

    public void setItemBorrowBalance(String itemBorrowBalance) {
        this.itemBorrowBalance = itemBorrowBalance;
    }

    public String getItemPoundage() {
        return itemPoundage;
    }

    public void setItemPoundage(String itemPoundage) {
        this.itemPoundage = itemPoundage;
    }

    public String getItemBreachMoney() {
        return itemBreachMoney;
    }

    public void setItemBreachMoney(String itemBreachMoney) {
        this.itemBreachMoney = itemBreachMoney;
    }

    /**
     * The ten strings are written in an order unrelated to the getter order, and the Parcel
     * constructor reads them in exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // itemId comes first after the superclass part. Moving a line on only one side would shift
        // every later string into the wrong field, with no error raised, because all ten are plain
        // strings.
        dest.writeString(this.itemId);
        dest.writeString(this.planRepayDate);
        dest.writeString(this.itemOverdued);
        dest.writeString(this.itmeStatus);
        dest.writeString(this.itemBorrowBalance);
        dest.writeString(this.itemPoundage);
        dest.writeString(this.itemBreachMoney);
        dest.writeString(this.text);
        dest.writeString(this.itemRepaymentMoney);
        dest.writeString(this.createTime);
    }

    /**
     * The no-argument constructor leaves every field null until a setter fills it.
     */
    public AdvanceHistoryListItemBean() {
    }

    protected AdvanceHistoryListItemBean(Parcel in) {
        super(in);
        this.itemId = in.readString();
        this.planRepayDate = in.readString();
        this.itemOverdued = in.readString();
        this.itmeStatus = in.readString();
        this.itemBorrowBalance = in.readString();
        this.itemPoundage = in.readString();
        this.itemBreachMoney = in.readString();
        this.text = in.readString();
        this.itemRepaymentMoney = in.readString();
        this.createTime = in.readString();
    }

    /**
     * AdvanceHistoryListBean also uses this CREATOR to rebuild its orderItemHistoryResults list,
     * so renaming or removing it would break that class's parcelling too.
     */
    public static final Parcelable.Creator<AdvanceHistoryListItemBean> CREATOR = new Parcelable.Creator<AdvanceHistoryListItemBean>() {
        @Override
        public AdvanceHistoryListItemBean createFromParcel(Parcel source) {
            return new AdvanceHistoryListItemBean(source);
        }

        @Override
        public AdvanceHistoryListItemBean[] newArray(int size) {
            return new AdvanceHistoryListItemBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
