/*
 * Sends the four shipping-address requests (list, add, delete, set default) over HTTP and turns
 * every outcome into an EventBus event. Each method appends a path to the inherited base URL,
 * passes the session id as Xuid, and hands a listener to mHttpManager. Both callbacks post a
 * response object of the request's type. An empty or unparseable body, or a failed request, is
 * posted as a default-constructed response, so subscribers still run. List, delete and default
 * requests refill the inherited param map, while the add request sends a JSON body instead.
 */
package com.dorrofen.arya.ui.activity.address.api;

import android.content.Context;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.http.HttpListener;
import com.dorrofen.arya.ui.activity.address.api.bean.AddressListResponse;
import com.dorrofen.arya.ui.activity.address.api.bean.ChangeAddressResponse;
import com.dorrofen.arya.ui.activity.address.api.bean.DefaultResponse;
import com.dorrofen.arya.ui.activity.address.api.bean.DelAddressResponse;
import com.dorrofen.arya.ui.activity.address.bean.AddressRequest;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class AddressApi extends BaseApi {

    private static final String TAG = "AddressApi";

    public AddressApi(Context context) {
        super(context);
    }


    /*
    * 获取收货地址列表
    * */
    public void getAddressList(String Xuid) {

        String url = URL + "user/info/address/list";
        // param is an inherited field shared by the methods here; clearing it keeps any address_id
        // left by a delete or default call out of the list request.
        param.clear();

        MyLog.e("获取收货地址 url  --->  " + url);
        MyLog.e("获取收货地址   不需要请求参数");

        mHttpManager.doGetRequest(url, Xuid, param, new HttpListener() {

            @Override
            public void onSuccess(String content) {
                MyLog.e("获取收货地址   返回结果----  " + content);
                AddressListResponse res = null;
                // Parse exceptions are ignored, leaving res null so the fallback below is used.
                try {
                    if (!StringUtil.isEmpty(content)) {
                        res = new Gson().fromJson(content, AddressListResponse.class);
                    }
                } catch (Exception e) {
                }

                // Posting a fallback instead of nothing lets the list subscriber still close its
                // wait dialog.
                if (res == null) {
                    res = new AddressListResponse();
                }

                EventBus.getDefault().post(res);

            }

            @Override
            public void onFailure(String content, Throwable error) {
                MyLog.e("获取收货地址   请求失败----  " + error.getMessage());
                // A failure posts the same event type as success, so subscribers tell the two
                // apart only by the response's contents.
                AddressListResponse res = new AddressListResponse();
                EventBus.getDefault().post(res);
            }
        });

    }

    /*
    * 增加收货地址
    * */
    public void setNewAddress(String Xuid, AddressRequest request) {

        String url = URL + "user/info/address/add";
        // This local string hides the inherited param map; the request body is the Gson JSON of
        // the request object.
        String param = new Gson().toJson(request);

        MyLog.e("增加收货地址 url  --->  " + url);
        MyLog.e("增加收货地址 请求参数  " + param);

        mHttpManager.doPostRequest(url, Xuid, param, new HttpListener() {

            @Override
            public void onSuccess(String content) {
                MyLog.e("增加收货地址 请求结果  " + content);
                ChangeAddressResponse res = null;
                try {
                    if (!StringUtil.isEmpty(content)) {
                        res = new Gson().fromJson(content, ChangeAddressResponse.class);
                    }
                } catch (Exception e) {
                }

                if (res == null) {
                    res = new ChangeAddressResponse();
                }

                // ShippingAddressActivity takes this ChangeAddressResponse as its cue to reload
                // the list.
                EventBus.getDefault().post(res);
            }

            @Override
            public void onFailure(String content, Throwable error) {

                MyLog.e("增加收货地址 请求失败   " + error.getMessage());
                ChangeAddressResponse res = new ChangeAddressResponse();
                EventBus.getDefault().post(res);

            }
        });

    }


    /*
    * 删除收货地址
    * */
    public void delAddress(String Xuid, String address_id) {

        String url = URL + "user/info/address/delete";
        MyLog.e("删除收货地址 url  --->  " + url);
        MyLog.e("删除收货地址   请求参数--->  " + address_id);

        param.clear();
        // The id goes in the shared param map and is sent with a GET request, not in a body.
        param.put("address_id", address_id);

        mHttpManager.doGetRequest(url, Xuid, param, new HttpListener() {

            @Override
            public void onSuccess(String content) {
                MyLog.e("删除收货地址   请求结果--->  " + content);
                DelAddressResponse res = null;
                try {
                    if (!StringUtil.isEmpty(content)) {
                        res = new Gson().fromJson(content, DelAddressResponse.class);
                    }
                } catch (Exception e) {
                }

                if (res == null) {
                    res = new DelAddressResponse();
                }

                EventBus.getDefault().post(res);
            }

            @Override
            public void onFailure(String content, Throwable error) {
                MyLog.e("删除收货地址   请求失败--->  " + error.getMessage());
                DelAddressResponse res = new DelAddressResponse();
                EventBus.getDefault().post(res);
            }
        });
    }

    /*
    * 设置默认收货地址
    * */
    public void setDefaultAddress(String Xuid, String address_id) {
        String url = URL + "user/info/address/default";
        MyLog.e("设置默认收货地址   url--->  " + url);
        MyLog.e("设置默认收货地址   请求参数--->  " + address_id);

        param.clear();
        // Cleared and refilled like the delete call, so only address_id is sent.
        param.put("address_id", address_id);

        mHttpManager.doGetRequest(url, Xuid, param, new HttpListener() {

            @Override
            public void onSuccess(String content) {
                MyLog.e("设置默认收货地址   请求结果--->  " + content);
                DefaultResponse res = null;
                try {
                    if (!StringUtil.isEmpty(content)) {
                        res = new Gson().fromJson(content, DefaultResponse.class);
                    }
                } catch (Exception e) {
                }

                if (res == null) {
                    res = new DefaultResponse();
                }
                EventBus.getDefault().post(res);
            }

            @Override
            public void onFailure(String content, Throwable error) {
                MyLog.e("删除收货地址   请求失败--->  " + error.getMessage());
                DefaultResponse res = new DefaultResponse();
                EventBus.getDefault().post(res);

            }
        });
    }


}
