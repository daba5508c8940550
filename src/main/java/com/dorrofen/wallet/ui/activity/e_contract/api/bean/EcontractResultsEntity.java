/*
 * Holds one contract's details as plain strings, with a getter and setter for each;
 * OneContractResult carries one of them as its eContractResult. Nothing is derived or checked
 * here, so times, statuses and validDay arrive and leave exactly as text.
 */
package com.dorrofen.wallet.ui.activity.e_contract.api.bean;

public class EcontractResultsEntity {
    /**
     * Status and type are strings, so any comparison made with them is a text comparison.
     */
    private String contractStatus;
    private String createTime;
    private String contractType;
    private String companyName;
    private String contractId;
    private String validDay;
    private String contractName;
    /**
     * signContractTime and signContractTimeStr are separate fields; no setter fills one from the
     * other, so each must be set on its own.
     */
    private String signContractTime;
    private String signContractTimeStr;

    public String getSignContractTimeStr() {
        return signContractTimeStr;
    }

    public void setSignContractTimeStr(String signContractTimeStr) {
        this.signContractTimeStr = signContractTimeStr;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setValidDay(String validDay) {
        this.validDay = validDay;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public void setSignContractTime(String signContractTime) {
        this.signContractTime = signContractTime;
    }

    public String getContractStatus() {
        return contractStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContractType() {
        return contractType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContractId() {
        return contractId;
    }

    public String getValidDay() {
        return validDay;
    }

    public String getContractName() {
        return contractName;
    }

    public String getSignContractTime() {
        return signContractTime;
    }
}
