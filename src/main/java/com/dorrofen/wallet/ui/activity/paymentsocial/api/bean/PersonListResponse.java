/*
 * Lists persons under result, each with identity, hukou, last-paid period and verification fields,
 * all strings.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * It is Serializable, and PersonListResult is a non-static inner class, so serializing a row also
 * serializes the response that encloses it.
 */
public class PersonListResponse extends BaseResponse implements Serializable {
    public String sourceType;

    public List<PersonListResult> result;

    public class PersonListResult implements Serializable {
        public String insured_person_id;
        public String name;
        public String idcard_no;
        public String phone_no;
        public String hukou_type;
        public String hukou;
        public String last_payed_year;
        public String last_payed_month;
        /**
         * verify_status comes with verify_status_name and verify_fail_msg as text, none of which
         * is interpreted here.
         */
        public String verify_status;
        public String verify_status_name;
        public String verify_fail_msg;
        public String hukou_type_name;
    }
}
