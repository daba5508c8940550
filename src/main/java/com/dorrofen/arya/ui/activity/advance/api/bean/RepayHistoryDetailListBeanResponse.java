/*
 * Describes one repayment line in a repayment history detail: loan date, amount repaid, balance,
 * planned and actual repayment dates and a parent order id, all as strings. It extends BaseBean
 * and adds its own fields to the parcel after whatever BaseBean writes. RepaymentHistoryDetailBean
 * keeps a list of these and relies on CREATOR to rebuild them.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.adapter.BaseBean;

/**
 * @Description: 接口返回
 */
public class RepayHistoryDetailListBeanResponse extends BaseBean {
    /**
     * Declared first but written and read last in the parcel. The order that counts is the one in
     * writeToParcel and the Parcel constructor, not the declaration order.
     */
    private String loanDate;
    private String repaymentMoney;
    private String borrowBlance;
    private String planRepaydate;
    private String repaymentDate;
    private String parentOrderId;

    public String getLoanDate() {
        return loanDate;
    }

    public void setLoanDate(String loanDate) {
        this.loanDate = loanDate;
    }

    public String getRepaymentMoney() {
        return repaymentMoney;
    }

    public void setRepaymentMoney(String repaymentMoney) {
        this.repaymentMoney = repaymentMoney;
    }

    public String getBorrowBlance() {
        return borrowBlance;
    }

    public void setBorrowBlance(String borrowBlance) {
        this.borrowBlance = borrowBlance;
    }

    public String getPlanRepaydate() {
        return planRepaydate;
    }

    public void setPlanRepaydate(String planRepaydate) {
        this.planRepaydate = planRepaydate;
    }

    public String getRepaymentDate() {
        return repaymentDate;
    }

    public void setRepaymentDate(String repaymentDate) {
        this.repaymentDate = repaymentDate;
    }

    public String getParentOrderId() {
        return parentOrderId;
    }

    public void setParentOrderId(String parentOrderId) {
        this.parentOrderId = parentOrderId;
    }

    public RepayHistoryDetailListBeanResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseBean's part goes first, matching super(in) at the start of the Parcel constructor.
        // Moving this call would misalign every read that follows.
        super.writeToParcel(dest, flags);
        dest.writeString(this.repaymentMoney);
        dest.writeString(this.borrowBlance);
        dest.writeString(this.planRepaydate);
        dest.writeString(this.repaymentDate);
        dest.writeString(this.parentOrderId);
        dest.writeString(this.loanDate);
    }

    /**
     * After BaseBean has consumed its part, reads the same six strings in writeToParcel's order,
     * with loanDate last.
     */
    protected RepayHistoryDetailListBeanResponse(Parcel in) {
        super(in);
        this.repaymentMoney = in.readString();
        this.borrowBlance = in.readString();
        this.planRepaydate = in.readString();
        this.repaymentDate = in.readString();
        this.parentOrderId = in.readString();
        this.loanDate = in.readString();
    }

    /**
     * RepaymentHistoryDetailBean passes this to createTypedArrayList to rebuild each row of its
     * list.
     */
    public static final Parcelable.Creator<RepayHistoryDetailListBeanResponse> CREATOR = new Parcelable.Creator<RepayHistoryDetailListBeanResponse>() {
        @Override
        public RepayHistoryDetailListBeanResponse createFromParcel(Parcel source) {
            return new RepayHistoryDetailListBeanResponse(source);
        }

        @Override
        public RepayHistoryDetailListBeanResponse[] newArray(int size) {
            return new RepayHistoryDetailListBeanResponse[size];
        }
    };
}
