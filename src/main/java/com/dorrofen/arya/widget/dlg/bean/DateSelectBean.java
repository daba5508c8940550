/*
 * Plain data holder that pairs a display name with an optional int code and an optional string
 * code, all read and written through accessors.
 */
package com.dorrofen.arya.widget.dlg.bean;

public class DateSelectBean {

    private String code;

    private int codeInt;

    private String codeName;

    /**
     * Leaves codeInt at 0 and code null.
     */
    public DateSelectBean(String codeName) {
        this.codeName = codeName;
    }

    public DateSelectBean() {
    }

    public DateSelectBean(int codeInt, String codeName) {
        this.codeInt = codeInt;
        this.codeName = codeName;
    }

    public String getCode() {
        return code;
    }

    /**
     * The string code is set only here, because no constructor takes it.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeName() {
        return codeName;
    }

    public int getCodeInt() {
        return codeInt;
    }

    public void setCodeInt(int codeInt) {
        this.codeInt = codeInt;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }
}
