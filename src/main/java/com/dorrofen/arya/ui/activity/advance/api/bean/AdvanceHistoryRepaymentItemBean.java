/*
 * Holds one repayment record as Strings: the repayment date, a creation date, the amount, the
 * penalty and the fee, plus a free-text description. It has only fields and plain accessors, with
 * no parcelling code of its own.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import com.dorrofen.arya.adapter.BaseBean;

public class AdvanceHistoryRepaymentItemBean extends BaseBean {

    private String text;
    private String repaymentNode;//还款日期
    private String createDate;//日期
    private String repaymentMoney;//还款金额
    /**
     * Amount fields are text as received, so they must be parsed before any arithmetic.
     */
    private String repaymentBreachmoney;//违约金
    private String repaymentPoundage;//手续费

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRepaymentNode() {
        return repaymentNode;
    }

    public void setRepaymentNode(String repaymentNode) {
        this.repaymentNode = repaymentNode;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getRepaymentMoney() {
        return repaymentMoney;
    }

    public void setRepaymentMoney(String repaymentMoney) {
        this.repaymentMoney = repaymentMoney;
    }

    public String getRepaymentBreachmoney() {
        return repaymentBreachmoney;
    }

    public void setRepaymentBreachmoney(String repaymentBreachmoney) {
        this.repaymentBreachmoney = repaymentBreachmoney;
    }

    public String getRepaymentPoundage() {
        return repaymentPoundage;
    }

    public void setRepaymentPoundage(String repaymentPoundage) {
        this.repaymentPoundage = repaymentPoundage;
    }
}
