/*
 * Holds one loan order from the history list. It carries status codes, balances, amounts already
 * repaid, and the per-installment items in orderItemHistoryResults. Every value, including amounts
 * and the flag hasRepaymentLog, is kept as the String received, so callers must parse it before
 * comparing or calculating. Parcelling goes through BaseBean: writeToParcel and the Parcel
 * constructor first let the superclass handle its part, then write or read the thirteen fields in
 * one fixed order. The item list travels as a typed list of AdvanceHistoryListItemBean.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.adapter.BaseBean;

import java.util.List;

public class AdvanceHistoryListBean extends BaseBean {

    private String orderId;//借款单号
    private String loanDate;//借款日期
    private String createTime;//创建日期
    private String status;//借款状态 00：未核准；01：核准失败；02：待还款；03：还款中；04：已完结；05逾期完结；
    private String overdued;//是否逾期(-1:可借款,需老板自动对公;0:可借款;1:可借款,逾期;2:不可借款,逾期)
    private String borrowBalance;//剩余借款金额
    private String loanType;//借款类型 01：当前借款 02历史借款
    private String reimbursement;//最大可报销金额
    /**
     * Stored as the text true or false, not a boolean, so test it by string comparison or parse it
     * first.
     */
    private String hasRepaymentLog;//true:已有还款记录 false:未有还款记录 Boolean
    /**
     * Stays null if never set, and the parcel round trip keeps null as null instead of turning it
     * into an empty list.
     */
    private List<AdvanceHistoryListItemBean> orderItemHistoryResults;//借款详情
    private String alreadyRepay;//已还金额
    private String alreadyPoundage;//已还手续费
    private String alreadyBreachMoney;//已还违约金

    public String getAlreadyRepay() {
        return alreadyRepay;
    }

    public void setAlreadyRepay(String alreadyRepay) {
        this.alreadyRepay = alreadyRepay;
    }

    public String getAlreadyPoundage() {
        return alreadyPoundage;
    }

    public void setAlreadyPoundage(String alreadyPoundage) {
        this.alreadyPoundage = alreadyPoundage;
    }

    public String getAlreadyBreachMoney() {
        return alreadyBreachMoney;
    }

    public void setAlreadyBreachMoney(String alreadyBreachMoney) {
        this.alreadyBreachMoney = alreadyBreachMoney;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLoanDate() {
        return loanDate;
    }

    public void setLoanDate(String loanDate) {
        this.loanDate = loanDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOverdued() {
        return overdued;
    }

    public void setOverdued(String overdued) {
        this.overdued = overdued;
    }

    public String getBorrowBalance() {
        return borrowBalance;
    }

    public void setBorrowBalance(String borrowBalance) {
        this.borrowBalance = borrowBalance;
    }

    public String getLoanType() {
        return loanType;
    }

    public void setLoanType(String loanType) {
        this.loanType = loanType;
    }

    public String getReimbursement() {
        return reimbursement;
    }

    public void setReimbursement(String reimbursement) {
        this.reimbursement = reimbursement;
    }

    public String getHasRepaymentLog() {
        return hasRepaymentLog;
    }

    public void setHasRepaymentLog(String hasRepaymentLog) {
        this.hasRepaymentLog = hasRepaymentLog;
    }

    public List<AdvanceHistoryListItemBean> getOrderItemHistoryResults() {
        return orderItemHistoryResults;
    }

    public void setOrderItemHistoryResults(List<AdvanceHistoryListItemBean> orderItemHistoryResults) {
        this.orderItemHistoryResults = orderItemHistoryResults;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


    /**
     * The write order here must match the read order in the Parcel constructor field for field. A
     * new field has to be inserted at the same position in both places, after the BaseBean part.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its own fields first and super(in) reads them back first, so both
        // calls must stay at the top of their methods.
        super.writeToParcel(dest, flags);
        dest.writeString(this.orderId);
        dest.writeString(this.loanDate);
        dest.writeString(this.createTime);
        dest.writeString(this.status);
        dest.writeString(this.overdued);
        dest.writeString(this.borrowBalance);
        dest.writeString(this.loanType);
        dest.writeString(this.reimbursement);
        dest.writeString(this.hasRepaymentLog);
        // Each item is written through its own writeToParcel; a null list is recorded as such and
        // reads back as null.
        dest.writeTypedList(this.orderItemHistoryResults);
        dest.writeString(this.alreadyRepay);
        dest.writeString(this.alreadyPoundage);
        dest.writeString(this.alreadyBreachMoney);
    }

    /**
     * The no-argument constructor leaves every field null until a setter fills it.
     */
    public AdvanceHistoryListBean() {
    }

    protected AdvanceHistoryListBean(Parcel in) {
        super(in);
        this.orderId = in.readString();
        this.loanDate = in.readString();
        this.createTime = in.readString();
        this.status = in.readString();
        this.overdued = in.readString();
        this.borrowBalance = in.readString();
        this.loanType = in.readString();
        this.reimbursement = in.readString();
        this.hasRepaymentLog = in.readString();
        // Rebuilds the list with AdvanceHistoryListItemBean.CREATOR, so the item class must keep a
        // CREATOR and its own matching write and read order.
        this.orderItemHistoryResults = in.createTypedArrayList(AdvanceHistoryListItemBean.CREATOR);
        this.alreadyRepay = in.readString();
        this.alreadyPoundage = in.readString();
        this.alreadyBreachMoney = in.readString();
    }

    /**
     * Android looks up this static field to rebuild the object from a Parcel, for example when it
     * is passed in an Intent or Bundle; createFromParcel delegates to the protected constructor
     * above.
     */
    public static final Parcelable.Creator<AdvanceHistoryListBean> CREATOR = new Parcelable.Creator<AdvanceHistoryListBean>() {
        @Override
        public AdvanceHistoryListBean createFromParcel(Parcel source) {
            return new AdvanceHistoryListBean(source);
        }

        @Override
        public AdvanceHistoryListBean[] newArray(int size) {
            return new AdvanceHistoryListBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
