/*
 * Gates entry to the main screen behind the user's drawn gesture password. initView wires the lock
 * view's listener and shows the cached avatar, and initData loads the stored gesture string from
 * the cached user. Each finished drawing reaches onPoint, which joins the point indices into
 * digits, encrypts them with PwdEncrypt and compares the result with the stored value. A match
 * sets the application-wide validated flag and opens NewMainActivity, forwarding any welcome_ads
 * URL. Five misses write a timestamp to SimplePreference that isLocak reads to refuse input for 30
 * minutes; the forget and switch buttons offer pay-password verification or clearing the stored
 * user.
 */
package com.dorrofen.arya.ui.activity.publiv;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.ui.activity.main.NewMainActivity;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.cachewebviewlib.utils.NetworkUtils;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.dot.GestureLockViewGroup;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.encrypt.PwdEncrypt;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

import java.util.List;

public class GestureVaildPwdActivity extends NewBaseActivity implements View.OnClickListener{

    private Activity mActivity;
    private ImageView back;
    private TextView switchButton;
    private ImageView imgTouxiang;
    private TextView errorInfo;
    private GestureLockViewGroup idGestureLockViewGroup;
    private TextView forgetButton;

    /**
     * Stored gesture in the same encrypted form PwdEncrypt.encrypt produces, so onPoint can
     * compare strings directly; stays empty until initData runs.
     */
    private String pwds = "";
    private boolean isLocak = false;
    /**
     * Misses since the last lock, from 0 to 4; it reaches 5 only briefly, on the miss that locks,
     * before being reset.
     */
    private int index = 0;
    /**
     * Optional welcome_ads URL taken from the launching intent and passed on to NewMainActivity by
     * both the success path and onResume.
     */
    private String adsUrl = "";

    /**
     * Besides returning the layout, this captures the activity reference and the welcome_ads extra
     * that the later navigation code relies on.
     */
    @Override
    protected int getLayoutId() {
        mActivity = this;
        addActivity(this);
        initIntent();
        return R.layout.activity_gesture_vaild_pwd;
    }

    private void initIntent(){
        Intent intent = getIntent();
        if(intent.hasExtra("welcome_ads")){
            this.adsUrl = intent.getStringExtra("welcome_ads");
        }
    }

    /**
     * If the gesture was already validated in this process, the screen is skipped and the main
     * screen opened directly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isLocak = MyApplication.isIsGettureVaild();
        if(isLocak){
            Intent intent = new Intent(mActivity, NewMainActivity.class);
            if(!TextUtils.isEmpty(adsUrl))
                intent.putExtra("welcome_ads",adsUrl);
            startActivity(intent);
            mActivity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivtiy(this);
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        switchButton = findViewById(R.id.switch_button);
        imgTouxiang= findViewById(R.id.img_touxiang);
        imgTouxiang.setOnClickListener(this);
        errorInfo = findViewById(R.id.error_info);
        errorInfo.setOnClickListener(this);
        idGestureLockViewGroup = findViewById(R.id.id_gestureLockViewGroup);
        forgetButton = findViewById(R.id.forget_button);
        forgetButton.setOnClickListener(this);
        forgetButton.setEnabled(true);
        switchButton.setOnClickListener(this);
        initListener();
        // A user with a blank avatar URL or no cached user both end up with an empty URL, so the
        // default user icon is shown.
        String url = "";
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if(userBean != null){
            url = userBean.getAvatarUrl();
            if(StringUtil.isBlank(url))
                url = "";
        }
        ImageLoaderProxy.getInstance().displayImage(mActivity, url, imgTouxiang, R.drawable.icon_user_default);
        // Restores the lock state from the saved timestamp, so a lock survives leaving and
        // reopening this screen.
        lockGesture(isLocak());
        if(NetworkUtils.isConnected(this)){
        }else{
            initData();
        }
    }

    private void initListener(){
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

            // Called with the ordered indices of the points the user joined; while locked, every
            // drawing is refused.
            @Override
            public void onPoint(List<Integer> pwd) {
                if(!isLocak()){
                    // Drawings shorter than 4 points are rejected without counting as a miss.
                    if(pwd.size() < 4){
                        errorInfo.setVisibility(View.VISIBLE);
                        errorInfo.setText("手势密码至少有4位");
                        return;
                    }
                    // If encryption throws, nwPwd stays null, equals returns false and the attempt
                    // counts as a miss.
                    String input = addInteger(pwd);
                    String nwPwd = null;
                    try {
                        nwPwd = PwdEncrypt.encrypt(input);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(pwds.equals(nwPwd)){
                        MyApplication.setIsGettureVaild(true);
                        // 验证成功
                        Intent intent = new Intent(mActivity, NewMainActivity.class);
                        if(!TextUtils.isEmpty(adsUrl))
                            intent.putExtra("welcome_ads",adsUrl);
                        startActivity(intent);
                        mActivity.finish();
                    }else{
                        index ++;
                        errorInfo.setVisibility(View.VISIBLE);
                        idGestureLockViewGroup.pointMatch(false);
                        // Remaining chances: after the first miss index is 1, so the message shows
                        // 4; on the fifth miss la is 0 and the view is locked instead.
                        int la = 5 - index;
                        if(la == 0){
                            lockGesture(true);
                        }else{
                            String info = String.format("手势密码错误，还有%s次机会",la);
                            errorInfo.setText(info);
                        }
                        // The lock timestamp is written on the fifth miss, so the 30-minute
                        // window counts from the attempt that locked it.
                        if(index == 5){
                            SimplePreference.getPreference(mContext).saveLong("sp_gesture_is_lock", System.currentTimeMillis());
                            index = 0;
                        }
                    }
                }else{
                    errorInfo.setText("已锁定，请30分钟后重试！");
                    idGestureLockViewGroup.closePoint(true);
                }
            }
        });
    }

    /**
     * Switches the lock view, message and forget button together between the locked and unlocked
     * states.
     */
    private void lockGesture(boolean isLocak){
        if(isLocak){
            errorInfo.setText("已锁定，请30分钟后重试！");
            idGestureLockViewGroup.closePoint(true);
            forgetButton.setEnabled(false);
        }else{
            errorInfo.setText("");
            idGestureLockViewGroup.closePoint(false);
            forgetButton.setEnabled(true);
        }
    }

    /**
     * With no stored gesture there is nothing to verify against, so the screen closes itself.
     */
    @Override
    protected void initData() {
        pwds = "";
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if(userBean != null){
            pwds = userBean.getGesturePd();
        }
        if(StringUtil.isBlank(pwds))
            this.finish();
        if(isLocak()){
            errorInfo.setVisibility(View.VISIBLE);
            errorInfo.setText("已锁定，请30分钟后重试！");
        }
    }

    private void back(){
    }

    // 将手势点序号拼接成字符串
    private String addInteger(List<Integer> list) {
        // For example, points [0, 3, 6, 7] give "0367"; a null or empty list gives "".
        StringBuffer buffer = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (Integer integer : list) {
                buffer.append(String.valueOf(integer));
            }
        }
        return String.valueOf(buffer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                break;
            // The CLOSE_GESTURE extra is passed to the pay-password screen so it can tell that the
            // request came from here.
            case R.id.forget_button:
                //忘记手势时弹框提示
                NewConfirmDialog dialog = new NewConfirmDialog(mActivity,"忘记手势,可以使用支付密码验证,验证后可重新绘制手势密码", "取消", "支付密码验证",new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        back();
                    }
                },new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mActivity, InputPayPwdActivity.class);
                        intent.putExtra(CLOSE_GESTURE,CLOSE_GESTURE);
                        startActivity(intent);
                    }
                });
                dialog.show();
                break;
            case R.id.switch_button:
                //切换账号前弹框确认
                NewConfirmDialog dialog2 = new NewConfirmDialog(mActivity,"切换账号会清除当前的全部登录信息", "取消", "确定",new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                },new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchAccount();
                    }
                });
                dialog2.show();
                break;

        }
    }

    /**
     * Removes both the database record and the cached user bean, so a reopened verifier finds no
     * stored gesture.
     */
    private void switchAccount(){
        // 清除数据库和缓存并跳转到主界面
        UserDbManger.getInstance().delect();
        UserCacheUtils.remove("user_bean_key");
        Intent intent = new Intent(mActivity, NewMainActivity.class);
        intent.putExtra(CLOSE_GESTURE,CLOSE_GESTURE);
        startActivity(intent);
        finish();
    }

    /**
     * Back only closes this screen; it never reaches the main screen without a match.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Locked while fewer than 30 whole minutes have passed since the saved timestamp; 0 means no
     * lock was ever recorded.
     */
    private boolean isLocak(){
        long lockTime =  SimplePreference.getPreference(mContext).getLong("sp_gesture_is_lock", 0);
        if(lockTime > 0){
            long currentTime = System.currentTimeMillis();
            long space =currentTime -  lockTime;
            // Integer division floors to whole minutes: 29 min 59 s gives 29, still locked, while
            // exactly 30 min unlocks. A clock set back before the saved time gives a negative
            // value, which also counts as locked.
            long time = space/1000/60;
            if(time < 30L)
                return true;
            return false;
        }
        return false;
    }

    /**
     * Intent extra key whose value is the key itself; it is sent to InputPayPwdActivity and
     * NewMainActivity.
     */
    public static final String CLOSE_GESTURE = "CLOSE_GESTURE";
}
