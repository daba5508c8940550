/*
 * Settings screen that shows the cached user's formatted phone number, the cache size and the
 * update state, and sends taps to cache clearing, update checks, phone rebinding, password change
 * and logout. When a cached user exists on load, it asks SettingPresent whether rebinding needs
 * ID-card verification. The presenter answers through isNeedVerityIdCard or getError, and the
 * stored flag later picks which activity the rebind row opens. The activity stays registered with
 * EventBus while alive, posts logout events itself, and closes when a ChangePhoneBean arrives.
 * initData runs again after any activity result, so the labels follow login changes.
 */
package com.dorrofen.arya.ui.activity.setting;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.mgr.BaiduUpdateMgr;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.push.BumuPushManger;
import com.dorrofen.arya.ui.activity.setting.mvp.SettingPresent;
import com.dorrofen.arya.ui.activity.setting.mvp.SettingView;
import com.dorrofen.arya.ui.activity.user.account.UserChangePwdVerityPhoneCodeActivity;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.ui.activity.user.account.UserNewAndOldPhoneActivity;
import com.dorrofen.arya.ui.activity.user.account.VerityIdCardActivity;
import com.dorrofen.arya.ui.fragment.company.CompanyRefreshBean;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.base.BaseApplication;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.file.FileUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.base.utils.wait.WaitUtil;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/a/page/setting/new")
public class NewSettingActivity extends BaseMvpActivity<SettingView, SettingPresent> implements SettingView, View.OnClickListener {

    private TitleBar titleBar;
    private TextView settingPhone;
    private LinearLayout settingCheckUpdateLay;
    private LinearLayout settingKefuLay;
    private LinearLayout settingCacheLay;
    private TextView settingLoginoutBut;
    private LinearLayout settingUpdateLay;

    /**
     * Snapshot of the cached user taken in initData. Null means logged out, which sends every row
     * except cache and update to the login screen.
     */
    private UserBean mUserBean;
    private TextView updateStatusTv;

    private Activity mActivity;
    private Handler mHandler = new Handler();
    private TextView cacah;
    /**
     * Counts taps on the blank title-bar button; the tenth tap opens the egg page and resets the
     * count.
     */
    private int countClick = 0;
    private ImageView updateIndicatorIma;

    private boolean isBackStatus = true;//从首页进入需要查询实名认证的状态 从返回回来也要查询一次

    /**
     * Set only by isNeedVerityIdCard. Until the first successful reply it stays false, so the
     * rebind row opens UserNewAndOldPhoneActivity directly.
     */
    private boolean isNeed = false;//默认不用实名认证

    @Override
    protected int getLayoutId() {
        mActivity = this;
        UmengManger.getInstance().onEvent("V3_MY_EVENT", "v3_my_setting_page");
        // EventBus rejects registering the same subscriber twice, so the check guards against
        // getLayoutId running more than once; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.activity_setting_new;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.setting_title);
        settingPhone = findViewById(R.id.setting_phone);
        settingCheckUpdateLay = findViewById(R.id.setting_binding_new_phone_lay);
        settingCheckUpdateLay.setOnClickListener(this);
        settingKefuLay = findViewById(R.id.setting_change_pwd_lay);
        settingKefuLay.setOnClickListener(this);
        settingCacheLay = findViewById(R.id.setting_cache_lay);
        settingCacheLay.setOnClickListener(this);
        settingLoginoutBut = findViewById(R.id.setting_loginout_but);
        settingUpdateLay = findViewById(R.id.setting_update_lay);
        updateStatusTv = findViewById(R.id.update_status_tv);
        settingUpdateLay.setOnClickListener(this);
        settingLoginoutBut.setOnClickListener(this);
        updateIndicatorIma = (ImageView) findViewById(R.id.update_indicator_ima);
        cacah = (TextView) findViewById(R.id.setting_cacah_size);
        titleBar.setTitle("设置");
        titleBar.setLeftClickFinish(mActivity);
        // 连续点击标题栏右侧空白按钮打开彩蛋页
        titleBar.setRightTextButton("   ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked through: taps one to nine raise countClick from 0 to 9. The tenth tap
                // sees 9, resets it to 0 and starts MultiColorEggActivity.
                if (countClick == 9) {
                    countClick = 0;
                    startActivity(new Intent(mActivity, MultiColorEggActivity.class));
                } else {
                    countClick++;
                }
            }
        });
        // The is_update preference, false when absent, sets up the update row. True shows the
        // indicator and enables the row; false shows the status text and disables the row, so its
        // clicks never reach onClick.
        if (SimplePreference.getPreference(BaseApplication.getApplication()).getBoolean("is_update", false)) {
            updateIndicatorIma.setVisibility(View.VISIBLE);
            updateStatusTv.setVisibility(View.GONE);
            settingUpdateLay.setEnabled(true);
        } else {
            updateIndicatorIma.setVisibility(View.INVISIBLE);
            updateStatusTv.setVisibility(View.VISIBLE);
            settingUpdateLay.setEnabled(false);
        }
    }

    @Override
    protected void initData() {
        // Cleared first so that, once the user has logged out, a reload shows no stale number.
        settingPhone.setText("");
        UserBean mUser = UserCacheUtils.getUser("user_bean_key");
        if (mUser != null) {
            if (isBackStatus) {
                // The wait dialog is closed in isNeedVerityIdCard, which runs only on a successful
                // response; on an error, getError closes it and shows a toast.
                WaitUtil.showWaitDialog();
                getPresenter().needVerityIdCard();//请求是否需要实名认证
            }
            settingLoginoutBut.setText("退出登录");
        } else {
            settingLoginoutBut.setText("登录");
        }
        mUserBean = mUser;

        if (mUserBean != null) {
            String phone = mUserBean.getPhone();
            // A blank phone leaves the empty text set above.
            if (!StringUtil.isBlank(phone)) {
                settingPhone.setText(StringUtil.personIdFormat(phone));
            }
        }
        getCacha();
    }

    private void getCacha() {
        try {
            // Measures the app's external cache directory, which can be null when storage is
            // unavailable. Any exception is swallowed and the label keeps its previous text.
            String formatSize = FileUtil.getFormatSize(FileUtil.getFolderSize(mActivity.getExternalCacheDir()));
            cacah.setText(StringUtil.isBlank(formatSize) ? "0M" : formatSize);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cache and update rows are handled before the login check, so they work for logged-out
        // users too.
        if (id == R.id.setting_cache_lay) {
            UmengManger.getInstance().onEvent("V3_SETTING_EVENT", "v3_setting_clear_cache_click");
            deleteCache();
            return;
        }
        if (id == R.id.setting_update_lay) {
            // The wait dialog opened here is not dismissed anywhere in this class once the update
            // check is started.
            UIUtil.showWaitDialog(mActivity);
            BaiduUpdateMgr.getInstance().cpUpdateCheck(this,
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE),
                    new NotificationCompat.Builder(this));
            return;
        }
        // Every other row needs a cached user; without one, the tap opens the login screen
        // instead.
        if (mUserBean == null) {
            startActivity(new Intent(mActivity, UserLoginActivity.class));
            return;
        }
        int i = v.getId();
        if (i == R.id.setting_binding_new_phone_lay) {
            // Checked through UserManger as well, because mUserBean is only a snapshot from the
            // last initData.
            if (!UserManger.getInstance().isLogin()) {
                ToastUtil.showShortToast("您还没有登录,请先登录");
                return;
            }
            UmengManger.getInstance().onEvent("V3_SETTING_EVENT", "v3_setting_change_bind_phone_click");
            // isNeed comes from the presenter's reply and sends the user through ID-card
            // verification before rebinding.
            if (isNeed) {
                startActivity(new Intent(mActivity, VerityIdCardActivity.class));
            } else {
                startActivity(new Intent(mActivity, UserNewAndOldPhoneActivity.class));
            }
        } else if (i == R.id.setting_change_pwd_lay) {
            UmengManger.getInstance().onEvent("V3_SETTING_EVENT", "v3_setting_change_pwd_click");
            startActivity(new Intent(mActivity, UserChangePwdVerityPhoneCodeActivity.class));
        } else if (i == R.id.setting_loginout_but) {
            loginOutFun();
        }
    }

    private void deleteCache() {
        // The first listener belongs to the cancel label and does nothing; the second runs the
        // cleanup.
        new NewConfirmDialog(mActivity, "确定要清除缓存", "点错了", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.showWaitDialog(mActivity, "清除缓存中");
                FileUtil.cleanExternalCache(mActivity);
                // After a fixed 2000 ms delay, the wait dialog closes and getCacha re-measures, so
                // the label shows the new size.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.dismissDlg();
                        UIUtil.showToast(mActivity, "缓存清除成功");
                        getCacha();
                    }
                }, 2000);
            }
        }).show();

    }

    private void loginOutFun() {
        if (UserManger.getInstance().isLogin()) {
            UmengManger.getInstance().onEvent("V3_SETTING_EVENT", "v3_setting_sign_out_click");
            //退出登陆 先删除服务端别名
            UserBean dao = UserCacheUtils.getUser("user_bean_key");
            if (dao != null)
                BumuPushManger.getInstance().removeAlias(dao.getUserId());
            UserManger.getInstance().loginOut();

            UserBean userBean = new UserBean();
            // A fresh UserBean with source type "0" is posted as the logout event for other
            // EventBus subscribers.
            userBean.setSourceType("0");
            EventBus.getDefault().post(userBean);//发送退出登录事件 注销成功
            EventBus.getDefault().post(new CompanyRefreshBean());
            UIUtil.showToast(mActivity, "亲，注销成功！");
            startActivity(new Intent(mActivity, UserLoginActivity.class));
            finish();
        } else {
            // Not logged in: goes straight to login without posting any events.
            startActivity(new Intent(mActivity, UserLoginActivity.class));
            finish();
        }
    }


    /**
     * 手机号更换后关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangePhoneBean event) {
        finish();
        // Posts Integer 0 after finishing, for any subscriber listening for that type.
        EventBus.getDefault().post(0);
    }

    @Override
    public void isNeedVerityIdCard(boolean isNeed) {
        // Closes the dialog opened in initData before storing the answer.
        WaitUtil.dismissDlg();
        this.isNeed = isNeed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity triggers a full reload, including another verification request
        // with its wait dialog.
        initData();
    }

    @Override
    public void getError(String bError) {
        WaitUtil.dismissDlg();
        ToastUtil.showShortToast(bError);
    }

    @Override
    public SettingPresent createPresenter() {
        return new SettingPresent(mActivity);
    }
}
