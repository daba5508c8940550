/*
 * Lets the user enter a four-digit salary password on a numeric keypad and checks it against the
 * password stored on the cached user. Each key press updates the digit list and the four indicator
 * images. When the fourth digit lands, a check is scheduled on the handler. On a match, the
 * activity either opens the salary page or asks whether to turn the password off. Turning it off
 * sends a request whose result comes back as an EventBus event.
 */
package com.dorrofen.arya.ui.activity.salary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.ui.activity.salary.api.SalaryModuleMgr;
import com.dorrofen.arya.ui.activity.salary.api.bean.SalaryPdCancelResponse;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.Utils;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.dlg.ConfirmDialog;
import com.dorrofen.arya.widget.keyboard.NumKeyBoardView;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：发工资首页 密码输入页面
 **/
public class SalaryPwdInputActivity extends BaseActivity {

    /**
     * The source type that selects the "turn off query password" flow; any other intent value,
     * including the empty default, opens the salary page after a correct entry.
     */
    private static String SOURCETYPE_01 = "1";

    private Activity mActivity;

    private TitleBar mTitleBar;
    private TextView msgView;//下面说明文案

    private ImageView oneImgView;
    private ImageView twoImgView;
    private ImageView threeImgView;
    private ImageView fourImgView;

    private NumKeyBoardView numKeyBoardView;

    /**
     * 缓存第一次输入密码值
     */
    private List<String> firstPwdDatas = new ArrayList<>();

    /**
     * 缓存密码imageView
     */
    private List<ImageView> viewList = new ArrayList<>();

    /**
     * Compared against the Utils.md5 digest of the typed digits, so it holds the stored digest and
     * not the plain digits.
     */
    private String salaryPwd = "";//从缓存中读取的工资密码

    private String sourceTypeIntent = ""; //（source_type="1" 关闭查询密码；其他: 查询工资）

    /**
     * Created while the activity is being constructed, so the check runnable is posted to that
     * thread's looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Set when a key is tapped while four digits are already held, so changeUi does not post the
     * check a second time; reset after a wrong password.
     */
    private boolean isArrive = false;//标识位是否已经到需要判断密码是否正确

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_pwd_input);
        // The guard avoids registering twice; onDestroy undoes the registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mActivity = this;
        // The order matters: the intent source type and the stored password must be known before
        // the keypad can schedule a check.
        initIntent();
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if(intent != null) {
            if(intent.hasExtra("salary_pwd_input_intent"))
                sourceTypeIntent = intent.getStringExtra("salary_pwd_input_intent");
        }
    }

    private void initData() {
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        if(user != null && !StringUtil.isEmpty(user.getPd())) {
            salaryPwd = user.getPd();
        } else {
            // finish() does not return early here, so onCreate still goes on to initView.
            finish();
        }
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.salarypwdinput_title);
        mTitleBar.setLeftClickFinish(mActivity);
        mTitleBar.setTitle("输入密码");
        mTitleBar.setRightTextButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        msgView = (TextView) findViewById(R.id.salarypwdinput_msg);

        oneImgView = (ImageView) findViewById(R.id.salarypwdinput_pwd_one);
        twoImgView = (ImageView) findViewById(R.id.salarypwdinput_pwd_two);
        threeImgView = (ImageView) findViewById(R.id.salarypwdinput_pwd_three);
        fourImgView = (ImageView) findViewById(R.id.salarypwdinput_pwd_four);
        // The list order gives the indicator order: index i is lit when at least i+1 digits have
        // been typed.
        viewList.add(oneImgView);
        viewList.add(twoImgView);
        viewList.add(threeImgView);
        viewList.add(fourImgView);
        numKeyBoardView = (NumKeyBoardView) findViewById(R.id.salarypwdinput_num_keyboard);
        numKeyBoardView.setNumKeyBoardClickListener(new NumKeyBoardView.NumKeyBoardClickListener() {
            @Override
            public void onNumKeyBoardClick(String data) {
                if(!StringUtil.isEmpty(data)){
                    // Extra taps beyond four are not stored. For example, with 1,2,3,4 typed, a
                    // fifth tap only sets isArrive, so no second check is posted; the check that
                    // is already pending still runs.
                    if(firstPwdDatas.size() < 4) {
                        firstPwdDatas.add(data);
                        isArrive = false;
                        // Cancels any pending check so that a changed entry is never compared.
                        mHandler.removeCallbacks(runnable);
                    }
                    else {
                        isArrive = true;
                    }
                }
                changeUi();
            }

            @Override
            public void onDeleteKeyBoardClick() {
                if(firstPwdDatas.size() != 0) {
                    firstPwdDatas.remove(firstPwdDatas.size()-1);
                    // Removing a digit from a full entry cancels the pending check, so a backspace
                    // within 100 ms stops that comparison.
                    mHandler.removeCallbacks(runnable);
                }
                changeUi();
            }
        });
        numKeyBoardView.pointViewEnable(false);
    }

    private void changeUi() {
        for(int i = 0; i < viewList.size(); i++) {
            if(i < firstPwdDatas.size()){
                viewList.get(i).setImageResource(R.drawable.salary_pwd_on);
            }else {
                viewList.get(i).setImageResource(R.drawable.salary_pwd_off);
            }
        }
        // Posting with a short delay lets the fourth indicator be drawn before the result acts.
        if(firstPwdDatas.size() == 4 && !isArrive) {

            mHandler.postDelayed(runnable, 100);
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The digits are joined in the order typed, such as "1","2","3","4" giving "1234",
            // before hashing.
            StringBuilder sb = new StringBuilder();
            for (String data : firstPwdDatas) {
                sb.append(data);
            }
            if(Utils.md5(sb.toString()).equals(salaryPwd)){
                if(SOURCETYPE_01.equals(sourceTypeIntent)){
                    new ConfirmDialog(mActivity,
                            40,
                            true, false, false, "",
                            "要关闭查询密码吗？",
                            "关闭",
                            "取消",
                            R.color.common_color_theme,
                            R.color.text_color_FF999999,
                            new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    // Shows a wait dialog that onEventMainThread dismisses when
                                    // the cancel response arrives.
                                    UIUtil.showWaitDialog(mActivity, "关闭中");
                                    SalaryModuleMgr.getInstance().salaryPdCancel();
                                }
                            },
                            new View.OnClickListener(){

                                @Override
                                public void onClick(View v) {
                                    // Declining the dialog closes the page without changing the
                                    // password.
                                    mActivity.finish();
                                }
                            }).show();
                }else {
                    startActivity(new Intent(mActivity, SalaryNewActivity.class));
                    finish();
                }
            }else {
                UIUtil.showToast(mActivity, "密码不正确");
                // A wrong entry clears all digits and calls changeUi, which turns every indicator
                // off; with size 0 no new check is posted.
                firstPwdDatas.clear();
                isArrive = false;
                changeUi();
            }
        }
    };

    /**
     * 关闭工资查询密码返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SalaryPdCancelResponse response) {
        // The wait dialog is dismissed first, so it closes even when the response is an error.
        UIUtil.dismissDlg();
        // When showHttpException reports true, the failure is treated as handled and nothing else
        // runs.
        if (UIUtil.showHttpException(mActivity, response))
            return;
        if (response != null){
            // On code "1000" the password is cleared in both the cache and the database, so the
            // cached user no longer has a password and a later initData would finish at once.
            if ("1000".equals(response.code)) {
                UIUtil.showToast(mActivity, "薪资密码关闭成功");
                UserBean user = UserCacheUtils.getUser("user_bean_key");
                if(user != null) {
                    user.setPd("");
                    UserCacheUtils.set("user_bean_key", user);
                    UserDbManger.getInstance().insert(user);
                }
                finish();
            } else {
                // The server message is shown when present; otherwise a default failure text is
                // used, and the page stays open so the user can try again.
                String msg = "薪资密码关闭失败";
                if(!StringUtil.isEmpty(response.msg)){
                    msg = response.msg;
                }
                UIUtil.showToast(mActivity, msg);
            }
        }
    }
}
