package com.dorrofen.wallet.ui.fragment.social.api;

import android.content.Context;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.http.HttpListener;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.HomePersonReponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.PersonListResponse;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * 社保首页Api: the insured person shown on the social-insurance home page, i.e. the first entry of
 * the user's insured-person list (api/soin/person/list, page 0, one entry), delivered as one
 * HomePersonReponse on EventBus. On success result is never null: it is empty when the user has
 * no insured person yet.
 */
public class HomePaymentSocialApi extends BaseApi {

    public HomePaymentSocialApi(Context c) {
        super(c);
    }

    public void getPaymentSocialUser(String uid, String sessionId, final String sourceType) {
        final String urlpath = URL + "api/soin/person/list";
        // param is reused across calls on this instance. Clearing it keeps keys from an earlier
        // request out of this one.
        param.clear();
        param.put("user_id", uid);
        // Page 0 with a page size of 1 asks for the first insured person only.
        param.put("page", "0");
        param.put("page_size", "1");
        mHttpManager.doGetRequest(urlpath, sessionId, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                PersonListResponse list = null;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        list = new Gson().fromJson(response, PersonListResponse.class);
                    } catch (Exception e) {
                        // Unparseable JSON is treated like an empty body: list stays null.
                        list = null;
                    }
                }
                // A reply is always posted, so a subscriber waiting on it is always answered. If
                // the body was empty or unparseable, code, msg and result stay unset.
                HomePersonReponse res = new HomePersonReponse();
                res.sourceType = sourceType;
                if (list != null) {
                    res.setCode(list.code);
                    res.msg = list.msg;
                    // result is created whenever the body parsed. That lets subscribers tell "no
                    // person" (empty fields) apart from a failure.
                    res.result = res.new ResultBean();
                    // Only the first entry is used, and a null first entry counts as no person.
                    if (list.result != null && list.result.size() > 0 && list.result.get(0) != null) {
                        PersonListResponse.PersonListResult person = list.result.get(0);
                        res.result.person_id = person.insured_person_id;
                        res.result.person_name = person.name;
                        res.result.person_idcard_no = person.idcard_no;
                        res.result.person_phone_no = person.phone_no;
                    }
                }
                EventBus.getDefault().post(res);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                HomePersonReponse res = new HomePersonReponse();
                res.sourceType = sourceType;
                // On failure only sourceType and the transport code are set; msg and result stay
                // null.
                res.setCode(code);
                EventBus.getDefault().post(res);
            }
        });
    }
}
