package com.dorrofen.arya.ui.activity.bank.api.bean;

import java.util.List;

/**
 * Paged result of the bound bank list (bankList) or of the bank salary records (salaryLastList).
 */
public class SalaryBankCardListResult {

    /**
     * Both lists are only read back. Either is null when the reply carries no such list.
     */
    private List<SalaryBankCardResult> bankList;
    private List<SalaryBankCardOrderListResult> salaryLastList;

    public List<SalaryBankCardResult> getBankList() {
        return bankList;
    }

    public List<SalaryBankCardOrderListResult> getSalaryLastList() {
        return salaryLastList;
    }
}
