/*
 * Sends a user message to the server as a JSON POST through the HTTP manager inherited from
 * BaseApi. A successful response is printed to standard output, and the failure callback has no
 * body.
 */
package com.dorrofen.arya.ui.activity.main.api;

import android.content.Context;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.http.HttpListener;
import com.dorrofen.arya.ui.activity.main.api.bean.UserMessage;
import com.google.gson.Gson;

public class MainApi extends BaseApi {

    public MainApi(Context context) {
        super(context);
    }

    public void uploadUserMsg(UserMessage userMessage) {
        String url = BaseApi.URL + "api/collect/user/message";
        // Gson serializes the message using the fields declared on UserMessage. The caller is
        // expected to have set the session id before this point.
        String params = new Gson().toJson(userMessage, UserMessage.class);
        mHttpManager.doPostRequest(url, params, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                System.out.println(response);
            }

            @Override
            public void onFailure(String error, Throwable paramThrowable) {

            }
        });
    }


}
