/*
 * Wraps the electronic-contract HTTP endpoints: each public method builds a URL from the inherited
 * URL_BLUEKU base and sends a GET, a JSON POST or a multipart upload through the inherited
 * mHttpManager with the caller's session id. No method returns the answer; each listener callback
 * instead posts one typed bean on the default EventBus, so subscribers tell replies apart by
 * class. A success body is parsed with Gson, and an empty body, a parse error or a transport
 * failure all post a fresh blank bean instead. The three GET methods and the upload share the
 * inherited param map, and each clears it first.
 */
package com.dorrofen.wallet.ui.activity.e_contract.api;

import android.content.Context;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.http.HttpListener;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.ui.activity.e_contract.api.bean.ListContractResult;
import com.dorrofen.wallet.ui.activity.e_contract.api.bean.OneContractResult;
import com.dorrofen.wallet.ui.activity.e_contract.api.bean.SignContractCommand;
import com.dorrofen.wallet.ui.activity.e_contract.api.bean.SignContractResult;
import com.dorrofen.wallet.ui.activity.e_contract.api.bean.UserIsRealResult;
import com.dorrofen.wallet.ui.activity.e_contract.api.bean.WriteContractResult;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.IdCardV2Response;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @desc: 电子合同Api
 */
public class EContractApi extends BaseApi {

    /**
     * Passes the context to BaseApi; EContractModuleMgr builds its single instance with the
     * application context.
     */
    public EContractApi(Context c) {
        super(c);
    }

    /**
     * 查询用户是否有电子合同
     *
     * @param sessionId   sessionId
     */
    public void getEContract(final String sessionId) {
        String url = URL_BLUEKU + "api/e_contract/contract";

        // param is shared by every call on this object; clearing it drops keys left by an earlier
        // call, such as the type and sessionId that disIdCard puts in, so this GET carries no
        // extra values.
        param.clear();
        mHttpManager.doGetRequest(url, sessionId, param, new HttpListener() {

            @Override
            public void onSuccess(String result) {
                OneContractResult suc = null;
                // An empty or unparseable body leaves suc null, and the check below swaps in a
                // blank OneContractResult, so subscribers must test its fields rather than expect
                // null.
                if (!StringUtil.isEmpty(result)) {
                    try {
                        suc = new Gson().fromJson(result, OneContractResult.class);
                    } catch (Exception e) {
                    }
                }
                if (null == suc) {
                    suc = new OneContractResult();
                }
                EventBus.getDefault().post(suc);
            }

            @Override
            public void onFailure(String result, Throwable e) {
                // A transport failure posts the same blank bean as an empty body does, so a
                // subscriber cannot tell the two apart from the event alone.
                OneContractResult fail = new OneContractResult();
                EventBus.getDefault().post(fail);
            }
        });
    }

    /**
     * 查询用户的真实性状态
     *
     * @param sessionId   sessionId
     */
    public void getUserRealStatus(final String sessionId) {
        String url = URL_BLUEKU + "api/e_contract/real/idcard";

        // Cleared for the same reason as in getEContract.
        param.clear();
        mHttpManager.doGetRequest(url, sessionId, param, new HttpListener() {

            @Override
            public void onSuccess(String result) {
                UserIsRealResult suc = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        suc = new Gson().fromJson(result, UserIsRealResult.class);
                    } catch (Exception e) {
                    }
                }
                if (null == suc) {
                    suc = new UserIsRealResult();
                }
                EventBus.getDefault().post(suc);
            }

            @Override
            public void onFailure(String result, Throwable e) {
                UserIsRealResult fail = new UserIsRealResult();
                EventBus.getDefault().post(fail);
            }
        });
    }

    /**
     * 获取用户所有合同
     *
     * @param sessionId   sessionId
     */
    public void getAllEContract(final String sessionId) {
        String url = URL_BLUEKU + "api/e_contract/list";

        // Cleared for the same reason as in getEContract.
        param.clear();
        mHttpManager.doGetRequest(url, sessionId, param, new HttpListener() {

            @Override
            public void onSuccess(String result) {
                ListContractResult suc = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        suc = new Gson().fromJson(result, ListContractResult.class);
                    } catch (Exception e) {
                    }
                }
                if (null == suc) {
                    suc = new ListContractResult();
                }
                EventBus.getDefault().post(suc);
            }

            @Override
            public void onFailure(String result, Throwable e) {
                ListContractResult fail = new ListContractResult();
                EventBus.getDefault().post(fail);
            }
        });
    }

    /**
     * 获取是否有预览电子合同
     *
     * @param sessionId    sessionId
     * @param contract_id  合约id
     * @param actionType   写入结果的preview
     * @param activityGoTo 写入结果的managerOrWrite
     */
    public void getPreviewEContract(final String sessionId, String contract_id, final String actionType, final String activityGoTo) {
        String url = URL_BLUEKU + "api/e_contract/preview";
        JSONObject oJsonObject = new JSONObject();
        // Only this JSON body is sent; the shared param map is neither read nor cleared on this
        // POST path.
        StringUtil.jsonObjectAddPram(oJsonObject, "contract_id", contract_id);

        mHttpManager.doPostRequest(url, sessionId, oJsonObject.toString(), new HttpListener() {

            @Override
            public void onSuccess(String result) {
                SignContractResult suc = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        suc = new Gson().fromJson(result, SignContractResult.class);
                    } catch (Exception e) {
                    }
                }
                if (null == suc) {
                    suc = new SignContractResult();
                }
                // preview and managerOrWrite are not taken from the server: the caller's
                // actionType and activityGoTo overwrite whatever Gson parsed, so the subscriber
                // learns which request this answers. With actionType "x", the posted result's
                // getPreview() returns "x".
                suc.setPreview(actionType);
                suc.setManagerOrWrite(activityGoTo);
                EventBus.getDefault().post(suc);
            }

            @Override
            public void onFailure(String result, Throwable e) {
                // The failure bean gets neither tag, so getPreview() and getManagerOrWrite()
                // return null on it.
                SignContractResult fail = new SignContractResult();
                EventBus.getDefault().post(fail);
            }
        });
    }

    /**
     * 获取签字电子合同
     *
     * @param sessionId    sessionId
     * @param command      签字请求内容
     * @param actionType   写入结果的preview
     * @param activityGoTo 写入结果的managerOrWrite
     */
    public void getSignEContract(final String sessionId, SignContractCommand command, final String actionType, final String activityGoTo) {
        String url = URL_BLUEKU + "api/e_contract/sign";
        Gson gson = new Gson();
        // Gson writes the command's fields under their own names, contract_id, isChange and
        // loops_param, and by its default leaves out any that are null.
        String jsonString = gson.toJson(command);

        mHttpManager.doPostRequest(url, sessionId, jsonString, new HttpListener() {

            @Override
            public void onSuccess(String result) {
                SignContractResult suc = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        suc = new Gson().fromJson(result, SignContractResult.class);
                    } catch (Exception e) {
                    }
                }
                if (null == suc) {
                    suc = new SignContractResult();
                }
                // Same tagging as in getPreviewEContract, in the other order; the two setters
                // touch separate fields, so the order has no effect.
                suc.setManagerOrWrite(activityGoTo);
                suc.setPreview(actionType);
                EventBus.getDefault().post(suc);
            }

            @Override
            public void onFailure(String result, Throwable e) {
                SignContractResult fail = new SignContractResult();
                EventBus.getDefault().post(fail);
            }
        });
    }

    /**
     * 获取写入合同信息
     *
     * @param sessionId   sessionId
     * @param contract_id 合约id
     */
    public void getWriteEContract(final String sessionId, String contract_id) {
        String url = URL_BLUEKU + "api/e_contract/write_info";
        JSONObject oJsonObject = new JSONObject();
        StringUtil.jsonObjectAddPram(oJsonObject, "contract_id", contract_id);

        mHttpManager.doPostRequest(url, sessionId, oJsonObject.toString(), new HttpListener() {

            @Override
            public void onSuccess(String result) {
                WriteContractResult suc = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        suc = new Gson().fromJson(result, WriteContractResult.class);
                    } catch (Exception e) {
                    }
                }
                if (null == suc) {
                    suc = new WriteContractResult();
                }
                EventBus.getDefault().post(suc);
            }

            @Override
            public void onFailure(String result, Throwable e) {
                WriteContractResult fail = new WriteContractResult();
                EventBus.getDefault().post(fail);
            }
        });
    }

    /**
     * 把身份证图片上传到服务器并解析
     *
     * @param sessionId sessionId
     * @param filePath  图片路径
     * @param type      图片项目 front 身份证正面; back身份证背面
     */
    public void disIdCard(final String sessionId, final String type, final String filePath) {

        String url = URL_BLUEKU + "api/v1/img/idcard";
        // Unlike the GET methods, the cleared map is then filled: type and sessionId go as form
        // fields, while the session id is also handed to the manager as its own argument.
        param.clear();
        param.put("type", type);
        param.put("sessionId", sessionId);
        // The path is not checked here; the File is only wrapped and handed to the upload under
        // the part name "file".
        File fileS = new File(filePath);

        HashMap<String, File> mFileParam = new HashMap<>();
        mFileParam.put("file", fileS);
        mHttpManager.doUploadFileName(url, sessionId, param, mFileParam, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                IdCardV2Response suc = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        suc = new Gson().fromJson(result, IdCardV2Response.class);
                    } catch (Exception e) {
                    }
                }
                if (null == suc) {
                    suc = new IdCardV2Response();
                }
                // The raw type string becomes a number on the result: "front" gives _type 1,
                // "back" gives 2, and any other value leaves _type as the bean sets it.
                if ("front".equals(type)) {
                    suc._type = 1;
                } else if ("back".equals(type)) {
                    suc._type = 2;
                }
                EventBus.getDefault().post(suc);
            }

            @Override
            public void onFailure(String result, Throwable e) {
                // The failure bean skips that mapping, so its _type does not say which side was
                // sent.
                IdCardV2Response suc = new IdCardV2Response();
                EventBus.getDefault().post(suc);
            }

        });
    }
}
