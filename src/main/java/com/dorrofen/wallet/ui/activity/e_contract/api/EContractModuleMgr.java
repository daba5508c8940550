/*
 * Gives the rest of the app one shared entry point to EContractApi: a single instance is made
 * eagerly when the class loads, bound to the application context, and each method looks up the
 * logged-in user's session id and forwards the call with it. When no user is logged in, a call
 * does nothing at all, so no EventBus result is posted and a subscriber waiting for one receives
 * nothing.
 */
package com.dorrofen.wallet.ui.activity.e_contract.api;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.wallet.db.UserManger;
import com.dorrofen.wallet.ui.activity.e_contract.api.bean.SignContractCommand;

/**
 * @desc: 电子合同模块管理类
 */
public class EContractModuleMgr {
    /**
     * Built at class load, so MyApplication.getAppContext() is read the first time this class is
     * touched and that context is kept by the api for good.
     */
    private static EContractModuleMgr mgr = new EContractModuleMgr();
    private EContractApi api;

    private EContractModuleMgr() {
        api = new EContractApi(MyApplication.getAppContext());
    }

    public static EContractModuleMgr getInstance() {
        return mgr;
    }

    /**
     * 查询用户是否有电子合同
     */
    public void getEContract() {
        // The login check guards getCurrentUser(); the same pattern repeats in each method below.
        if (UserManger.getInstance().isLogin()) {
            String sessionId = UserManger.getInstance().getCurrentUser().getSessionId();

            api.getEContract(sessionId);
        }
    }

    /**
     * 获取用户所有合同
     */
    public void getAllEContract() {
        if (UserManger.getInstance().isLogin()) {
            String sessionId = UserManger.getInstance().getCurrentUser().getSessionId();

            api.getAllEContract(sessionId);
        }
    }

    /**
     * 获取是否有预览电子合同
     *
     * @param contract_id  合约id
     * @param actionType   操作类型
     * @param activityGoTo 跳转页面
     */
    public void getPreviewEContract(final String contract_id, final String actionType, final String activityGoTo) {
        if (UserManger.getInstance().isLogin()) {
            String sessionId = UserManger.getInstance().getCurrentUser().getSessionId();

            // actionType and activityGoTo pass through unchanged and come back on the posted
            // SignContractResult as preview and managerOrWrite.
            api.getPreviewEContract(sessionId, contract_id, actionType, activityGoTo);
        }
    }

    /**
     * 查询用户的真实性状态
     */
    public void getUserRealStatus() {
        if (UserManger.getInstance().isLogin()) {
            String sessionId = UserManger.getInstance().getCurrentUser().getSessionId();

            api.getUserRealStatus(sessionId);
        }
    }

    /**
     * 获取签字电子合同
     *
     * @param command      签字请求内容
     * @param actionType   操作类型
     * @param activityGoTo 跳转页面
     */
    public void getSignEContract(SignContractCommand command, final String actionType, final String activityGoTo) {
        if (UserManger.getInstance().isLogin()) {
            String sessionId = UserManger.getInstance().getCurrentUser().getSessionId();

            api.getSignEContract(sessionId, command, actionType, activityGoTo);
        }
    }

    /**
     * 获取写入合同信息
     *
     * @param contract_id 合约id
     */
    public void getWriteEContract(String contract_id) {
        if (UserManger.getInstance().isLogin()) {
            String sessionId = UserManger.getInstance().getCurrentUser().getSessionId();

            api.getWriteEContract(sessionId, contract_id);
        }
    }

    /**
     * 把身份证图片上传到服务器并解析
     *
     * @param filePath  图片路径
     * @param type      图片项目 front 身份证正面; back身份证背面
     */
    public void disIdCard(final String type, final String filePath) {
        if (UserManger.getInstance().isLogin()) {
            String sessionId = UserManger.getInstance().getCurrentUser().getSessionId();

            api.disIdCard(sessionId, type, filePath);
        }
    }
}
