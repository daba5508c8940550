package com.dorrofen.wallet.ui.activity.entry.api;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.db.UserManger;

/**
 * 入职流程模块管理类: fills in the logged-in user's session before each ProcessApi call. Results
 * arrive on EventBus (IdCardResponse, IdcardUploadResponse). Without a login nothing is sent.
 */
public class ProcessModuleMgr {

    /**
     * Built eagerly when the class loads, using the application context, so no Activity is held by
     * the singleton.
     */
    private static ProcessModuleMgr mgr = new ProcessModuleMgr();
    private ProcessApi api;

    private ProcessModuleMgr() {
        api = new ProcessApi(MyApplication.getAppContext());
    }

    public static ProcessModuleMgr getInstance() {
        return mgr;
    }

    /**
     * 获取本人的身份证信息
     */
    public void getIdCard() {
        // Without a login nothing is sent and no event is posted. A screen waiting with a dialog
        // gets no reply.
        if (UserManger.getInstance().isLogin()) {
            UserBean user = UserManger.getInstance().getCurrentUser();
            api.getIdCard(user.getSessionId());
        }
    }

    /**
     * 上传身份证信息
     *
     * @param sex         "1" 男, "2" 女
     * @param timeLimit   有效期, e.g. "2015.01.01-2035.01.01"
     * @param frontUrl    身份证正面图片地址
     * @param backUrl     身份证反面图片地址
     * @param photoUrl    身份证头像图片地址
     */
    public void idcardUpload(String name, String sex, String nation, String birth, String address,
                             String idNumber, String office, String timeLimit, String frontUrl,
                             String backUrl, String photoUrl) {
        if (UserManger.getInstance().isLogin()) {
            UserBean user = UserManger.getInstance().getCurrentUser();
            // Arguments are passed by position: birth goes to birthday, idNumber to idcardNo,
            // timeLimit to expireTime and photoUrl to idcardFaceUrl. Keep the two parameter lists
            // in the same order.
            api.idcardUpload(user.getSessionId(), name, sex, nation, birth, address, idNumber, office,
                    timeLimit, frontUrl, backUrl, photoUrl);
        }
    }
}
