/*
 * Plain holder of three strings: an id and a name, given together by the two-argument constructor,
 * and a value that is filled only through setLoopsValue, so it is null until then.
 */
package com.dorrofen.wallet.ui.activity.e_contract.api.bean;

public class EcontractLoopsResult {
    private String loopsId;
    private String loopsName;
    private String loopsValue;

    public EcontractLoopsResult(String loopsId, String loopsName) {
        this.loopsId = loopsId;
        this.loopsName = loopsName;
    }

    public EcontractLoopsResult(){}

    public String getLoopsValue() {
        return loopsValue;
    }

    public void setLoopsValue(String loopsValue) {
        this.loopsValue = loopsValue;
    }

    public String getLoopsId() {
        return loopsId;
    }

    public void setLoopsId(String loopsId) {
        this.loopsId = loopsId;
    }

    public String getLoopsName() {
        return loopsName;
    }

    public void setLoopsName(String loopsName) {
        this.loopsName = loopsName;
    }
}
