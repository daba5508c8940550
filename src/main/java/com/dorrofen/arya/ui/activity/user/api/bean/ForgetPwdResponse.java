/*
 * Response whose result carries a user record, with nickname, points, avatar, ids, email, session
 * id and more, every field a public String.
 */
package com.dorrofen.arya.ui.activity.user.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class ForgetPwdResponse extends BaseResponse {

    public ForgetPwdBean result;

    public class ForgetPwdBean {
        public String nick_name;
        public String checkin_complete;
        public String points;
        public String corp_checkin_code;
        public String accept_offer;
        public String avatar_url;
        public String user_id;
        public String email;
        public String session_id;
        public String pd;
    }
}
