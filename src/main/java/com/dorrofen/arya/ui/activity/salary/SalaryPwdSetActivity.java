/*
 * Collects a four-digit salary password twice through a number keyboard and submits it once both
 * entries match. Key presses fill the first list until it holds four digits, which clears isFirst,
 * and later presses fill the second list. changeUi redraws the four dot images from whichever list
 * the message view's tag selects. A full second list triggers confirm, which calls
 * SalaryModuleMgr; the result returns as a SalaryPdSetResponse through EventBus, so the activity
 * is registered from onCreate to onDestroy.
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
import com.dorrofen.arya.ui.activity.salary.api.bean.SalaryPdSetResponse;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.Utils;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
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
 * 说明：发工资首页 密码设置
 **/
public class SalaryPwdSetActivity extends BaseActivity{

    /**
     * Compared with sourceTypeIntent; a match opens SalaryNewActivity after a successful save.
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
     * True while digits go to firstPwdDatas. It turns false at the fourth digit and nothing sets
     * it back, so deleting cannot return to the first entry.
     */
    private boolean isFirst = true;

    /**
     * 缓存第一次输入密码值
     */
    private List<String> firstPwdDatas = new ArrayList<>();

    /**
     * 缓存第二次输入密码值
     */
    private List<String> secondPwdDatas = new ArrayList<>();

    /**
     * 缓存密码imageView
     */
    private List<ImageView> viewList = new ArrayList<>();

    /**
     * Stays empty when the extra is missing, and it may become null if the extra holds null. Both
     * cases fail the equals check in the response handler.
     */
    private String sourceTypeIntent = ""; //（source_type="1" 设置密码后，需要跳转发工资）

    /**
     * Created on the main thread here, so the delayed runnables run on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_pwd_set);
        // The guard avoids registering twice, which EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mActivity = this;
        initIntent();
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
            if(intent.hasExtra("salary_pwd_set_intent"))
                sourceTypeIntent = intent.getStringExtra("salary_pwd_set_intent");
        }
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.salarypwdset_title);
        mTitleBar.setLeftClickFinish(mActivity);
        mTitleBar.setTitle("输入密码");
        mTitleBar.setRightTextButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        msgView = (TextView) findViewById(R.id.salarypwdset_msg);
        // The tag marks the phase, "1" for the first entry and "2" for the second. changeUi reads
        // it to choose which list to draw.
        msgView.setTag("1");

        oneImgView = (ImageView) findViewById(R.id.salarypwdset_pwd_one);
        twoImgView = (ImageView) findViewById(R.id.salarypwdset_pwd_two);
        threeImgView = (ImageView) findViewById(R.id.salarypwdset_pwd_three);
        fourImgView = (ImageView) findViewById(R.id.salarypwdset_pwd_four);
        viewList.add(oneImgView);
        viewList.add(twoImgView);
        viewList.add(threeImgView);
        viewList.add(fourImgView);
        numKeyBoardView = (NumKeyBoardView) findViewById(R.id.salarypwdset_num_keyboard);
        numKeyBoardView.setNumKeyBoardClickListener(new NumKeyBoardView.NumKeyBoardClickListener() {
            @Override
            public void onNumKeyBoardClick(String data) {
                if(!StringUtil.isEmpty(data)){
                    if(isFirst){
                        if(firstPwdDatas.size() < 4)
                            firstPwdDatas.add(data);
                        if(firstPwdDatas.size() == 4)
                            isFirst = false;
                    }else {
                        if(secondPwdDatas.size() < 4)
                            secondPwdDatas.add(data);
                        if(secondPwdDatas.size() == 4)
                            confirm();
                    }
                }
                changeUi();
            }

            @Override
            public void onDeleteKeyBoardClick() {
                // Removes only the newest digit of the current phase; an empty list is left alone.
                if(isFirst){
                    if(firstPwdDatas.size() != 0)
                        firstPwdDatas.remove(firstPwdDatas.size()-1);
                }else {
                    if(secondPwdDatas.size() != 0)
                        secondPwdDatas.remove(secondPwdDatas.size()-1);
                }
                changeUi();
            }
        });
    }

    private void changeUi() {
        final List<String> tempDatas = new ArrayList<>();
        // The tag lags one call behind isFirst. When the fourth first digit arrives, the tag is
        // still "1", so all four dots show filled before the switch.
        if("1".equals(msgView.getTag())) {
            tempDatas.addAll(firstPwdDatas);
        }else {
            tempDatas.addAll(secondPwdDatas);
        }
        for(int i = 0; i < viewList.size(); i++) {
            if(i < tempDatas.size()){
                viewList.get(i).setImageResource(R.drawable.salary_pwd_on);
            }else {
                viewList.get(i).setImageResource(R.drawable.salary_pwd_off);
            }
            viewList.get(i).postInvalidate();
        }
        // This runs only once, on the first redraw after isFirst turns false. Changing the tag to
        // "2" stops later calls from scheduling the switch again.
        if(!isFirst && !"2".equals(msgView.getTag())) {
            msgView.setTag("2");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check runs 100 ms later and repeats the redraw from secondPwdDatas. For
                    // example, after the fourth first digit the dots go from four filled to none
                    // filled.
                    if(!isFirst){
                        msgView.setText("请再次输入密码");
                        tempDatas.clear();
                        tempDatas.addAll(secondPwdDatas);
                        for(int i = 0; i < viewList.size(); i++) {
                            if(i < tempDatas.size()){
                                viewList.get(i).setImageResource(R.drawable.salary_pwd_on);
                            }else {
                                viewList.get(i).setImageResource(R.drawable.salary_pwd_off);
                            }
                            viewList.get(i).postInvalidate();
                        }
                    }
                }
            }, 100);
        }
    }

    /**
     * 密码校验
     */
    private void confirm() {
        // The checks below use the lengths of the joined strings, not the list sizes.
        StringBuilder firstSb = new StringBuilder();
        for (String pwd : firstPwdDatas) {
            firstSb.append(pwd);
        }
        StringBuilder secondSb = new StringBuilder();
        for (String pwd : secondPwdDatas) {
            secondSb.append(pwd);
        }
        if(firstSb.length() != 4) {
            UIUtil.showToast(mActivity, "请输入第一次密码");
            return;
        }
        if(secondSb.length() != 4) {
            UIUtil.showToast(mActivity, "请输入第二次密码");
            return;
        }
        // On a mismatch, only the second entry is cleared, after 100 ms so the filled dots are
        // seen first. isFirst and the tag stay at the second phase, so the user re-enters just the
        // confirmation.
        if(!firstSb.toString().equals(secondSb.toString())) {
            UIUtil.showToast(mActivity, "两次密码输入不一致");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    secondPwdDatas.clear();
                    changeUi();
                }
            }, 100);
            return;
        }
        UIUtil.showWaitDialog(mActivity, "保存中");
        // Sends the confirmed digits. The wait dialog stays open until onEventMainThread dismisses
        // it.
        SalaryModuleMgr.getInstance().salaryPdSet(secondSb.toString());
    }

    /**
     * 设置薪资密码返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SalaryPdSetResponse response) {
        // The dialog is dismissed before any check, so an error response also closes it.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response))
            return;
        if (response != null){
            // Only the code "1000" is treated as success. Any other code shows the server's
            // message, or a default text when that message is empty.
            if ("1000".equals(response.code)) {
                UIUtil.showToast(mActivity, "薪资密码设置成功");
                UserBean user = UserCacheUtils.getUser("user_bean_key");
                if(user != null) {
                    // The cached user gets Utils.md5 of the pd returned by the server, not of the
                    // typed digits. The user is then written to both the cache and the database.
                    user.setPd(Utils.md5(response.pd));
                    UserCacheUtils.set("user_bean_key", user);
                    UserDbManger.getInstance().insert(user);
                }
                // SalaryNewActivity opens only when the caller passed the SOURCETYPE_01 extra. The
                // activity finishes on success either way.
                if(SOURCETYPE_01.equals(sourceTypeIntent)) {
                    startActivity(new Intent(mActivity, SalaryNewActivity.class));
                }
                finish();
            } else {
                String msg = "薪资密码设置失败";
                if(!StringUtil.isEmpty(response.msg)){
                    msg = response.msg;
                }
                UIUtil.showToast(mActivity, msg);
            }
        }
    }
}
