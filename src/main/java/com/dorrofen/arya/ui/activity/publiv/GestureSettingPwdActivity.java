/*
 * Sets a gesture password by having the user draw the same pattern twice on a
 * GestureLockViewGroup. EventBus registration and the intent extras are handled inside
 * getLayoutId, and a blank pay password closes the screen. Each finished draw reaches onPoint as a
 * list of point ids joined into a string; the first draw is kept in pwd, and a matching second
 * draw is encrypted and sent to WageModuleMgr with the token and pay password. The reply arrives
 * as a BaseResponse event on the main thread, and code "1000" returns pwd to the caller with
 * result SETTING_SUCCESS. pwd is the state the draws share, and "重设", a mismatch or a failed call
 * clears it.
 */
package com.dorrofen.arya.ui.activity.publiv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.setting.WageSettingActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dot.GestureLockViewGroup;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.encrypt.PwdEncrypt;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GestureSettingPwdActivity extends NewBaseActivity implements View.OnClickListener{

    private TextView pwdErrorRemind;
    private GestureLockViewGroup idGestureLockViewGroup;
    private String source = "";
    private Activity mActivity;
    private String pwd ="";
    private TitleBar title;
    private String token = "";
    /**
     * Minimum number of points a draw must connect before it is accepted.
     */
    private int leastPoint = 4;
    private String payPwd = "";

    @Override
    protected int getLayoutId() {
        mActivity = this;
        // EventBus throws if the same subscriber registers twice, so the check guards against a
        // repeated layout request.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initIntent();
        return R.layout.activity_gesture_setting_pwd;
    }
    private void initIntent(){
        Intent intent=getIntent();
        source=intent.getStringExtra("WageFragment");
        token = intent.getStringExtra("WAGE_TOKEN");
        payPwd = intent.getStringExtra("PAY_PASSWORD");
        // A missing or blank pay password shows a toast and closes the screen.
        if (StringUtil.isBlank(payPwd)) {
            UIUtil.showToast(mActivity,"非法页面使用");
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops later BaseResponse events reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        title=(TitleBar) findViewById(com.arya.db.R.id.title);
        title.setOnClickListener(this);
        pwdErrorRemind=(TextView) findViewById(R.id.pwd_error_remind);
        pwdErrorRemind.setOnClickListener(this);
        idGestureLockViewGroup=(GestureLockViewGroup) findViewById(R.id.id_gestureLockViewGroup);
        // Clearing pwd makes the next draw count as the first one again.
        title.setRightTextButton("重设", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwd = "";
                pwdErrorRemind.setText("");
                pwdErrorRemind.setVisibility(View.INVISIBLE);
            }
        });
        idGestureLockViewGroup.setArrow(true);
        title.setTitle("设置手势密码");
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        initListener();
    }
    private void back(){
        // Only when launched with source "WageFragment" is the integer 0 posted on EventBus before
        // closing.
        if("WageFragment".equals(source)){
            EventBus.getDefault().post(0);
        }
        finish();
    }
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
    }
    private void initListener() {
        idGestureLockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onBlockSelected(int cId) {
            }
            @Override
            public void onGestureEvent(boolean matched) {
            }
            @Override
            public void onUnmatchedExceedBoundary() {
            }
            @Override
            public void onPoint(List<Integer> list) {
                String pointPwd = addInteger(list);
                pwdErrorRemind.setVisibility(View.INVISIBLE);
                // A short draw, e.g. 3 points, is rejected without touching pwd, so a stored first
                // draw survives it.
                if (list.size() < leastPoint){
                    pwdErrorRemind.setVisibility(View.VISIBLE);
                    pwdErrorRemind.setText("最少连接"+leastPoint+"个点,请重新输入");
                } else {
                    if (StringUtil.isBlank(pwd)) {
                        pwd = pointPwd;
                        pwdErrorRemind.setVisibility(View.VISIBLE);
                        pwdErrorRemind.setText("再次绘制手势密码进行确认");
                    } else {
                        // Both draws are compared as joined strings, e.g. [1,5,9,8] and [1,5,9,8]
                        // both give "1598".
                        if(pwd.equals(pointPwd)){
                            pwd = pointPwd;
                            UIUtil.showWaitDialog(mActivity);
                            try {
                                String result = PwdEncrypt.encrypt(pwd);
                                // The wait dialog stays up until onEventMainThread receives the
                                // reply.
                                WageModuleMgr.getInstance().setGesturePassword(result,token,payPwd);
                            } catch (Exception e) {
                                // pwd stays set after a failure here, so the next draw is compared
                                // with it again.
                                UIUtil.showToast(mActivity,"手势密码设置异常,请重试");
                                UIUtil.dismissDlg();
                            }
                        } else{
                            // A mismatch clears pwd, so the user must draw the pattern twice
                            // again.
                            idGestureLockViewGroup.pointMatch(false);
                            pwdErrorRemind.setText("两次绘制不一致，请重试");
                            pwd = "";
                            pwdErrorRemind.setVisibility(View.VISIBLE);
                        }
                    }
                    // Every draw of enough points clears the pattern from the view, whatever the
                    // outcome.
                    idGestureLockViewGroup.resetView();
                }
            }
        });

    }
    /**
     * Joins the ids with no separator, e.g. [1,2,3,6] gives "1236"; a null or empty list gives "".
     */
    private String addInteger(List<Integer> list){
        StringBuffer sb=new StringBuffer();
        if(list!=null&&list.size()>0) {
            for (Integer i : list) {
                sb.append(String.valueOf(i));
            }
        }
        return String.valueOf(sb);
    }
    @Override
    public void onBackPressed() {
        // The default back handling runs first, then back(), so the WageFragment event is also
        // posted on the system back key.
        super.onBackPressed();
        back();
    }
    public static final String SETTING_PWD = "PWD";
    /**
     * Used as the result code instead of RESULT_OK, so the caller must check for 1000.
     */
    public static final int SETTING_SUCCESS = 1000;

    private void setIntent(){
        // The component set here plays no part in delivery; setResult hands this intent to the
        // caller as data.
        Intent intent =new Intent(mActivity, WageSettingActivity.class);
        // This is the raw joined point string, not the encrypted value that was sent.
        intent.putExtra(SETTING_PWD,pwd);
        setResult(SETTING_SUCCESS,intent);
        finish();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse response) {
        UIUtil.dismissDlg();
        // When this returns true, the method stops, with the dialog already dismissed.
        if(UIUtil.showHttpException(mActivity,response)){
            return;
        }
        // Only the code "1000" counts as success; any other code is treated as a failure.
        if (null!=response && "1000".equals(response.code)) {
            MyApplication.setIsGettureVaild(true);
            UmengManger.getInstance().onEvent("V3_WAGE_EVENT","v3_wage_open_gesture_pwd_success");//统计
            setIntent();
        } else {
            // A blank message falls back to a generic toast; otherwise the server text is shown in
            // a popup.
            if (StringUtil.isBlank(response.msg)) {
                UIUtil.showToast(mActivity,"密码设置失败,请检查网络");
            } else {
                UIUtil.showErrorPop(mActivity,response.msg);
            }
        }
    }
}
