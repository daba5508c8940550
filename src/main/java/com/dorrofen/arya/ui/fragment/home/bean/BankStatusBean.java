/*
 * Bank card status nested in HomePageAuthorityResult: whether a card is bound, the last card
 * number, and, in salaryLast, the most recent salary payment, which may be null.
 */
package com.dorrofen.arya.ui.fragment.home.bean;

public class BankStatusBean {

    private boolean isBind;
    private String lastBankNum;

    private BankSalaryLastBean salaryLast;

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public String getLastBankNum() {
        return lastBankNum;
    }

    public void setLastBankNum(String lastBankNum) {
        this.lastBankNum = lastBankNum;
    }

    public void setSalaryLast(BankSalaryLastBean salaryLast) {
        this.salaryLast = salaryLast;
    }

    public BankSalaryLastBean getSalaryLast() {
        return salaryLast;
    }
}
