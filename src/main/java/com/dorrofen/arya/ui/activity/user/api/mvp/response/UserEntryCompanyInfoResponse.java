/*
 * Splits a company-onboarding reply into three nested parts: links, the company's name and
 * check-in code, and the employee's status values. No field carries @SerializedName, so each JSON
 * key has to match the camelCase field name exactly, for example corpCheckinCode. The three parts
 * are inner classes marked Serializable. Every value is kept as a string, including counts such as
 * checkinDays.
 */
package com.dorrofen.arya.ui.activity.user.api.mvp.response;

import java.io.Serializable;

public class UserEntryCompanyInfoResponse {

    private Url url;
    private Corp corp;
    private Employee employee;

    public Url getUrl() {
        return url;
    }

    public void setUrl(Url url) {
        this.url = url;
    }

    public Corp getCorp() {
        return corp;
    }

    public void setCorp(Corp corp) {
        this.corp = corp;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    /**
     * Holds the two link strings read from the url object. Either one stays null when its key is
     * absent.
     */
    public class Url implements Serializable{

        private String bus;
        private String handbook;

        public String getHandbook() {
            return handbook;
        }

        public void setHandbook(String handbook) {
            this.handbook = handbook;
        }

        public String getBus() {
            return bus;
        }

        public void setBus(String bus) {
            this.bus = bus;
        }
    }

    /**
     * Holds the company name and check-in code exactly as received.
     */
    public class Corp implements Serializable{

        private String corpName;
        private String corpCheckinCode;

        public String getCorpName() {
            return corpName;
        }

        public void setCorpName(String corpName) {
            this.corpName = corpName;
        }

        public String getCorpCheckinCode() {
            return corpCheckinCode;
        }

        public void setCorpCheckinCode(String corpCheckinCode) {
            this.corpCheckinCode = corpCheckinCode;
        }
    }

    /**
     * Holds status values that are all unparsed strings. Any numeric or yes/no meaning, as in
     * checkinDays or acceptOffer, is left to callers to convert.
     */
    public class Employee implements Serializable{

        private String completion;
        private String checkinDays;
        private String idcardFace;
        private String acceptOffer;
        private String checkinComplete;

        public String getCompletion() {
            return completion;
        }

        public void setCompletion(String completion) {
            this.completion = completion;
        }

        public String getCheckinDays() {
            return checkinDays;
        }

        public void setCheckinDays(String checkinDays) {
            this.checkinDays = checkinDays;
        }

        public String getIdcardFace() {
            return idcardFace;
        }

        public void setIdcardFace(String idcardFace) {
            this.idcardFace = idcardFace;
        }

        public String getAcceptOffer() {
            return acceptOffer;
        }

        public void setAcceptOffer(String acceptOffer) {
            this.acceptOffer = acceptOffer;
        }

        public String getCheckinComplete() {
            return checkinComplete;
        }

        public void setCheckinComplete(String checkinComplete) {
            this.checkinComplete = checkinComplete;
        }
    }
}
