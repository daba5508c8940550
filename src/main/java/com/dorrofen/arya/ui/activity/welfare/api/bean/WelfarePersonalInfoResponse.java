/*
 * Response carrying the user's company, department, balance and receiver contact, all as strings.
 * receiver_name and receiver_phone are declared here though the sample result in the comment does
 * not include them.
 */
package com.dorrofen.arya.ui.activity.welfare.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class WelfarePersonalInfoResponse extends BaseResponse {

    /**
     * result : {"corp_id":"t333333","corp_name":"为了趴体公司","balance":"2000","department_name":"散修"}
     */

    public WelfarePersonalInfoResult result;

    public class WelfarePersonalInfoResult {
        /**
         * corp_id : t333333
         * corp_name : 为了趴体公司
         * balance : 2000
         * department_name : 散修
         */

        public String corp_id;
        public String receiver_phone;
        public String corp_name;
        public String balance;
        public String department_name;
        public String receiver_name;

    }
}
