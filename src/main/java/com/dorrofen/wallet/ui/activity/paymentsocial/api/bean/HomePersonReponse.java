/*
 * result holds person_id, person_name, person_idcard_no and person_phone_no as strings, plus a
 * sourceType.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class HomePersonReponse extends BaseResponse {
    public String sourceType;

    public ResultBean result;

    /**
     * A non-static inner class, so an instance needs an enclosing HomePersonReponse.
     */
    public class ResultBean {
        public String person_id;
        public String person_name;
        public String person_idcard_no;
        public String person_phone_no;
    }
}
