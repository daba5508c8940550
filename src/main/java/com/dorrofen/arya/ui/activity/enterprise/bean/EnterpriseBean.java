package com.dorrofen.arya.ui.activity.enterprise.bean;

/**
 * What the user filled in to register a company: contact, phone, district, company name and
 * requirement.
 */
public class EnterpriseBean {
    /**
     * All fields are public Strings, districtId included, so the id is handled as text.
     */
    public String contactName;
    public String phone;
    public String districtId;
    public String corpName;
    public String need;
}
