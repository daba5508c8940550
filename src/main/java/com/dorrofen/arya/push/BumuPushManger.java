package com.dorrofen.arya.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.ui.activity.PushActivity;
import com.dorrofen.arya.ui.activity.advance.AdvanceActivity;
import com.dorrofen.arya.ui.activity.enterprise.EnterpriseScanActivity;
import com.dorrofen.arya.ui.activity.main.NewMainActivity;
import com.dorrofen.arya.ui.activity.msg.MsgCenterActivity;
import com.dorrofen.arya.ui.activity.salary.mvp.salarylist.SalaryV3Activity;
import com.dorrofen.arya.ui.activity.setting.NewSettingActivity;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.ui.activity.user.account.UserRegisterActivity;
import com.dorrofen.arya.ui.activity.user.api.UserModuleMgr;
import com.dorrofen.arya.ui.activity.wage.ChangeDetailsActivity;
import com.dorrofen.arya.ui.activity.wage.NewChannelBindingCardInputActivity;
import com.dorrofen.arya.ui.activity.wage.RechargeActivity;
import com.dorrofen.arya.ui.activity.wage.WageActivity;
import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.arya.ui.activity.welfare.WelfareListActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.popwin.QuestionHelpPopWin;
import com.dorrofen.base.constant.BaseConstant;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.PushMsgDbManger;
import com.dorrofen.db.moudle.PushMessageBean;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.db.UserManger;
import com.dorrofen.wallet.ui.activity.e_contract.EContractManagerActivity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

/**
 * Single holder of the Umeng PushAgent. It handles registration, tags, aliases and routing of
 * tapped push messages to screens.
 */
public class BumuPushManger {
    public static BumuPushManger PushManger;
    private Context context = MyApplication.getAppContext();
    public static String deviceToken = "获取失败";
    public static final String INTENT_PARAM_USER_REGISTER = "intent_param_user_register";
    public static String TAG = "debug  " + BumuPushManger.class.getSimpleName();

    private PushAgent mPushAgent;

    /**
     * The instance is created lazily on first call. mPushAgent stays null until startPush runs.
     */
    public static BumuPushManger getInstance() {
        if (PushManger == null) {
            PushManger = new BumuPushManger();
        }
        return PushManger;
    }

    private BumuPushManger() {
    }

    public void startPush(Context context) {
        mPushAgent = PushAgent.getInstance(context);
        //注册推送服务，每次调用register都会回调该接口
        mPushAgent.setDebugMode(true);
        // Registration reports back through this callback. Device tag and token updates happen
        // there rather than inline.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                MyLog.e("device token: " + deviceToken);
                // The agent's registration id is stored instead of the callback argument.
                // BaseConstant.DEVICE_TEKON is not updated here.
                BumuPushManger.deviceToken = mPushAgent.getRegistrationId();

                //注册成功后进行的设备标签的添加
                addTag();

            }

            @Override
            public void onFailure(String s, String s1) {
                MyLog.e("register failed: " + s + " " + s1);
            }
        });

        mPushAgent.setPushIntentServiceClass(PushIntentService.class);

        //设置一个别名
        if (UserManger.getInstance().isLogin()) {
            UserBean userBean = UserManger.getInstance().getCurrentUser();
            if (userBean != null && !StringUtil.isEmpty(userBean.getUserId())) {
                addAlias(userBean.getUserId());
            }
        }

        // This reads whatever id the agent holds right now. A later onSuccess refreshes
        // deviceToken but not DEVICE_TEKON.
        deviceToken = mPushAgent.getRegistrationId();
        BaseConstant.DEVICE_TEKON=deviceToken;
    }


    //打开应用调用此方法,确保已经打开
    public void handleActivityStart(Context context) {
        PushAgent.getInstance(context).onAppStart();
    }


    /**
     * Before startPush, mPushAgent is null. The resulting exception is caught and "token is null"
     * is returned instead.
     */
    public String getDeviceToken() {
        try {
            deviceToken = mPushAgent.getRegistrationId();
            return deviceToken;
        } catch (Exception e) {
            return "token is null";
        }
    }

    public void addTag() {
        // Every registered device gets the "v3.0" tag. The callback only logs the result.
        mPushAgent.getTagManager().add(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {
                MyLog.e("s----->" + b);

            }
        }, "v3.0");
    }

    /**
     * Rebinds the user id as an exclusive "bumu" alias on a background thread. The add runs inside
     * the remove callback, so it follows the removal whether or not that succeeded.
     */
    public void addAlias(final String userid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PushAgent mPushAgent = PushAgent.getInstance(MyApplication.getAppContext());
                try {
                    mPushAgent.removeAlias(userid, "bumu", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            if (Boolean.TRUE.equals(isSuccess)) {
                                MyLog.e("removeAlias alias was set successfully.----->" + message);
                            } else {
                                MyLog.e("removeAlias alias was set fail.----> " + message);
                            }
                            mPushAgent.addExclusiveAlias(userid, "bumu", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                    if (Boolean.TRUE.equals(isSuccess)) {
                                        MyLog.e("addAlias alias was set successfully.-----> " + message);
                                    } else {
                                        MyLog.e("addAlias alias was set fail.-----> " + message);
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                }

            }
        }).start();

    }

    /**
     * Unbinds the "bumu" alias for this user on a background thread. Failures are only logged.
     */
    public void removeAlias(final String userid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PushAgent instance = PushAgent.getInstance(MyApplication.getAppContext());
                try {
                    instance.removeAlias(userid, "bumu", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            if (Boolean.TRUE.equals(isSuccess)) {
                                MyLog.e("removeAlias alias was set successfully.");
                            } else {
                                MyLog.e("removeAlias alias was set fail.");
                            }
                        }
                    });
                } catch (Exception e) {
                }

            }
        }).start();


    }

    /**
     * Any incoming intent is redirected to NewMainActivity with its extras kept. A null intent
     * does nothing.
     */
    public void doPushDispatcher(Activity act, Intent intent) {

        if (intent != null) {
            intent.setClass(act, NewMainActivity.class);
            act.startActivity(intent);
        }
    }

    public final static String JUMP_ADDRESS_LIST = "140";
    //活动界面跳转
    public final static String JUMP_OP_ACTIVITY = "11";
    //充值
    public final static String JUMP_RECHARGE_ACTIVITY = "120";
    //登陆
    public final static String JUMP_LOGIN_ACTIVITY = "130";
    //注册
    public final static String JUMP_USER_REGISTER_ACTIVITY = "131";
    //工资单管理
    public final static String JUMP_PAYROLL = "40";
    //我的钱包
    public final static String JUMP_WALLET = "60";

    //我的b币冲值
    public final static String JUMP_WALLET_DEPOSIT = "62";
    //我的提现
    public final static String JUMP_WALLET_WITHDRAW = "61";

    //钱包 银行卡绑定
    public final static String JUMP_BINDING_BANK_CARD = "63";

    //钱包 绑定公司银行卡
    public final static String JUMP_BINDING_BANK_COMPANY = "74";

    //发工资砝码页面
    public final static String JUMP_PAY_COLLOCATION = "150";

    //消息提示角标
    public final static int ICON_PROMOTION = 1;
    public final static int ICON_NOTICE = 2;
    public final static int ICON_SOIN_PERSON = 3;
    public final static int ICON_SOIN_ORDER = 4;
    public final static int ICON_SOIN_PAY = 5;
    public final static int ICON_SALARY = 6;
    //预支薪酬
    public final static String JUMP_ADVANCE_ACTIVITY = "160";

    /**
     * 根据不同的type跳转不同的页面
     *
     * @param act
     * @param type
     */
    public void doJumpByPushBean(Activity act, String type, String url, PushMessageBean bean) {

        // Routes a push type string to a screen. The message is marked read only on branches that
        // actually open something. Logged-out branches show the login prompt and leave it unread.
        if ("1".equals(type)) {
            if (bean != null) {
                setMsgRead(bean);
            }
            act.startActivity(new Intent(act, NewMainActivity.class));
        } else if ("2".equals(type)) {
            if (bean != null) {
                setMsgRead(bean);
            }
            act.startActivity(new Intent(act, NewSettingActivity.class));
        } else if ("3".equals(type) || "70".equals(type) || "71".equals(type)) {

            if (bean != null) {
                setMsgRead(bean);
            }
            //提示
            if (!(act instanceof MsgCenterActivity)) {
                // Outside the message center, open it. Inside it, show the message in a popup over
                // the page instead.
                act.startActivity(new Intent(act, MsgCenterActivity.class));
            } else {
                View parent = ((MsgCenterActivity) act).getAllView();
                if (parent != null && bean != null) {
                    QuestionHelpPopWin helpPop = new QuestionHelpPopWin(act, bean.getTitle(), bean.getContent());
                    helpPop.showAtLocation(parent, Gravity.CENTER, 0, 0);
                }
            }

        } else if ("10".equals(type) && !StringUtil.isEmpty(url)) {
            if (bean != null) {
                setMsgRead(bean);
            }
            Intent intent = new Intent(act, JsWebSiteActivity.class);
            intent.putExtra("param_wap_url", url);
            intent.putExtra("param_wap_is_share", "1");//消息分享
            act.startActivity(intent);
        } else if ("11".equals(type) && !StringUtil.isEmpty(url)) {
            if (bean != null) {
                setMsgRead(bean);
            }
            Intent intent = new Intent(act, JsWebSiteActivity.class);
            intent.putExtra("param_wap_url", url);
            act.startActivity(intent);
        } else if ("20".equals(type) || "30".equals(type) || "31".equals(type) || "32".equals(type) || "33".equals(type) || "34".equals(type)) {

        } else if ("40".equals(type)) {
            //工资单跳转
            if (UserManger.getInstance().isLogin()) {
                if (bean != null) {
                    setMsgRead(bean);
                }
                act.startActivity(new Intent(act, SalaryV3Activity.class));
            } else {
                UIUtil.showNotLogin(act);
            }

        } else if ("50".equals(type)) {
            //咪账户跳转
        } else if ("60".equals(type)) {
            //钱包
            if (UserManger.getInstance().isLogin()) {
                if (bean != null) {
                    setMsgRead(bean);
                }
                act.startActivity(new Intent(act, WageActivity.class));
            } else {
                UIUtil.showNotLogin(act);
            }
        } else if ("61".equals(type) || "62".equals(type)) {
            //钱包下的二级跳转
            if (UserManger.getInstance().isLogin()) {
                if (bean != null) {
                    setMsgRead(bean);
                }
                act.startActivity(new Intent(act, ChangeDetailsActivity.class));
            } else {
                UIUtil.showNotLogin(act);
            }

        } else if ("63".equals(type)) {
            //绑定个人银行卡页
            if (UserManger.getInstance().isLogin()) {
                if (bean != null) {
                    setMsgRead(bean);
                }
                Intent intent = new Intent();
                intent.setClass(act, NewChannelBindingCardInputActivity.class);
                act.startActivity(intent);
            } else {
                UIUtil.showNotLogin(act);
            }
        } else if ("74".equals(type)) {
            if (UserManger.getInstance().isLogin()) {
                if (bean != null) {
                    setMsgRead(bean);
                }
                Intent intent = new Intent();
                intent.setClass(act, EnterpriseScanActivity.class);
                act.startActivity(intent);
            } else {
                UIUtil.showNotLogin(act);
            }
        } else if ("72".equals(type)) {
            //成就码

            //捐赠码

        } else if ("73".equals(type)) {

            //健康码

        } else if ("80".equals(type)) {
            //福利编号
            if (bean != null) {
                setMsgRead(bean);
            }
            act.startActivity(new Intent(act, WelfareListActivity.class));
        } else if ("90".equals(type)) {
            //上传工资条图标 无跳转界面


        } else if ("91".equals(type)) {
            //工资条修改

        } else if ("92".equals(type)) {
            //工资条撤销

        } else if ("100".equals(type)) {
            //文件区 + 底部区域

        } else if ("110".equals(type)) {
            //跳转到电子签名页

            if (UserManger.getInstance().isLogin()) {
                if (bean != null) {
                    setMsgRead(bean);
                }
                act.startActivity(new Intent(act, EContractManagerActivity.class));

            } else {
                // Unlike the other gated types, this one opens the login screen directly instead
                // of the not-logged-in prompt.
                act.startActivity(new Intent(act, UserLoginActivity.class));
            }


        } else if (JUMP_RECHARGE_ACTIVITY.equals(type)) {
            //充值页面
            if (UserManger.getInstance().isLogin()) {
                if (bean != null) {
                    setMsgRead(bean);
                }
                act.startActivity(new Intent(act, RechargeActivity.class));
            } else {
                UIUtil.showNotLogin(act);
            }

        } else if (JUMP_LOGIN_ACTIVITY.equals(type)) {
            //登陆页面
            if (UserManger.getInstance().isLogin()) {
                // An already logged-in user only gets the message marked read. No screen opens.
                if (bean != null) {
                    setMsgRead(bean);
                }
            } else {
                // Request code 10 lets the caller handle the login result.
                act.startActivityForResult(new Intent(act, UserLoginActivity.class), 10);
            }

        } else if (JUMP_USER_REGISTER_ACTIVITY.equals(type)) {
            //注册页面
            Intent intent = new Intent(act, UserRegisterActivity.class);
            intent.putExtra(INTENT_PARAM_USER_REGISTER, INTENT_PARAM_USER_REGISTER);
            act.startActivity(intent);
        } else if (JUMP_ADVANCE_ACTIVITY.equals(type)) {
            //预支薪酬
            if (UserManger.getInstance().isLogin()) {
                if (bean != null) {
                    setMsgRead(bean);
                }
                Intent intent = new Intent(act, AdvanceActivity.class);
                intent.putExtra(INTENT_PARAM_USER_REGISTER, INTENT_PARAM_USER_REGISTER);
                act.startActivity(intent);
            } else {
                UIUtil.showNotLogin(act);
            }


        } else {
            //显示提示文案
            if (bean != null) {
                setMsgRead(bean);
            }
            //提示
            if (act instanceof MsgCenterActivity) {
                View parent = ((MsgCenterActivity) act).getAllView();
                if (parent != null && bean != null) {
                    QuestionHelpPopWin helpPop = new QuestionHelpPopWin(act, bean.getTitle(), bean.getContent());
                    helpPop.showAtLocation(parent, Gravity.CENTER, 0, 0);
                }
            }
        }

        // PushActivity acts only as a trampoline, so it closes once the jump is done.
        if (act instanceof PushActivity) {
            act.finish();
        }

    }

    /**
     * 设置已读，并进行反馈
     *
     * @param bean
     */
    private void setMsgRead(PushMessageBean bean) {
        // Read feedback ("2") goes to the server only on the first read. The local flag and
        // database row are updated every time.
        if (!"1".equals(bean.getIsRead())) {
            try {
                UserModuleMgr.getInstance().getNotificationFeedBack(bean.getMsgId(), "2");
            } catch (Exception e) {

            }
        }

        bean.setIsRead("1");
        try {
            PushMsgDbManger.getInstance().update(bean);
        } catch (Exception e) {

        }
    }

}
