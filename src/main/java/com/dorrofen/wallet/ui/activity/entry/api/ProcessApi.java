package com.dorrofen.wallet.ui.activity.entry.api;

import android.content.Context;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.http.HttpListener;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.ui.activity.entry.bean.IdCardResponse;
import com.dorrofen.wallet.ui.activity.entry.bean.IdcardUploadResponse;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 入职流程Api: the employee's stored ID card (read and save) on the entry service (URL_BLUEKU,
 * beside api/v1/img/idcard and api/v1/employee/checkin). The two paths below are not named
 * anywhere in the tree (the original Api is lost); they follow the employee paths of that
 * service. Every call posts exactly one response bean on EventBus: the parsed one, or an empty
 * one carrying the failure code.
 */
public class ProcessApi extends BaseApi {

    public ProcessApi(Context c) {
        super(c);
    }

    /**
     * 获取本人的身份证信息
     */
    public void getIdCard(String sessionId) {
        // A GET carrying only the session id and no query parameters.
        String url = URL_BLUEKU + "api/v1/employee/idcard";
        // param is an inherited field shared between calls. Clearing it keeps values left by an
        // earlier request out of this one.
        param.clear();
        mHttpManager.doGetRequest(url, sessionId, param, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                // An empty body or a parse error still posts one empty bean, so a subscriber
                // always gets exactly one event per call. That bean has no code set here, which
                // separates it from a network failure.
                IdCardResponse suc = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        suc = new Gson().fromJson(result, IdCardResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (null == suc) {
                    suc = new IdCardResponse();
                }
                EventBus.getDefault().post(suc);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                // The failure code goes into a fresh bean. Subscribers tell a failure from a reply
                // by that code.
                IdCardResponse fail = new IdCardResponse();
                fail.setCode(code);
                EventBus.getDefault().post(fail);
            }
        });
    }

    /**
     * 保存本人的身份证信息; the keys are those of IdCardResponse.IdCardBean, which getIdCard
     * reads back.
     */
    public void idcardUpload(String sessionId, String name, String sex, String nation, String birthday,
                             String address, String idcardNo, String office, String expireTime,
                             String idcardFrontUrl, String idcardBackUrl, String idcardFaceUrl) {
        // A POST with the JSON text as its body. The keys must match the fields getIdCard reads
        // back.
        String url = URL_BLUEKU + "api/v1/employee/idcard/upload";
        JSONObject json = new JSONObject();
        StringUtil.jsonObjectAddPram(json, "name", name);
        StringUtil.jsonObjectAddPram(json, "sex", sex);
        StringUtil.jsonObjectAddPram(json, "nation", nation);
        StringUtil.jsonObjectAddPram(json, "birthday", birthday);
        StringUtil.jsonObjectAddPram(json, "address", address);
        StringUtil.jsonObjectAddPram(json, "idcardNo", idcardNo);
        StringUtil.jsonObjectAddPram(json, "office", office);
        StringUtil.jsonObjectAddPram(json, "expireTime", expireTime);
        StringUtil.jsonObjectAddPram(json, "idcardFrontUrl", idcardFrontUrl);
        StringUtil.jsonObjectAddPram(json, "idcardBackUrl", idcardBackUrl);
        StringUtil.jsonObjectAddPram(json, "idcardFaceUrl", idcardFaceUrl);
        mHttpManager.doPostRequest(url, sessionId, json.toString(), new HttpListener() {
            @Override
            public void onSuccess(String result) {
                // Same contract as getIdCard: one IdcardUploadResponse is posted, whether parsed,
                // empty, or carrying the failure code.
                IdcardUploadResponse suc = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        suc = new Gson().fromJson(result, IdcardUploadResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (null == suc) {
                    suc = new IdcardUploadResponse();
                }
                EventBus.getDefault().post(suc);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                IdcardUploadResponse fail = new IdcardUploadResponse();
                fail.setCode(code);
                EventBus.getDefault().post(fail);
            }
        });
    }
}
