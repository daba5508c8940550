/*
 * Last salary payment shown for a bank card: the card's trailing digits, the amount as a string,
 * and payTime as a boxed Long that stays null when no value was set.
 */
package com.dorrofen.arya.ui.fragment.home.bean;

public class BankSalaryLastBean {

    private String bankLastNum;
    private Long payTime;
    private String salaryAmount;

    public void setSalaryAmount(String salaryAmount) {
        this.salaryAmount = salaryAmount;
    }

    public Long getPayTime() {
        return payTime;
    }

    public void setPayTime(Long payTime) {
        this.payTime = payTime;
    }

    public void setBankLastNum(String bankLastNum) {
        this.bankLastNum = bankLastNum;
    }

    public String getSalaryAmount() {
        return salaryAmount;
    }

    public String getBankLastNum() {
        return bankLastNum;
    }
}
