/*
 * Plays the opening of a welfare red packet reached from a scanned code, and redeems it. The
 * scanned text is read into url, and the screen closes unless it matches the expected address.
 * Tapping the packet while online and logged in starts the frame animation, disables the tap, and
 * after one second asks WelfareModuleMgr to redeem url. The WelfareOpenBalanceResponse event stops
 * the animation. It then either switches to the result layout with the coupon amount and refreshes
 * the balance, or closes the screen with a toast.
 */
package com.dorrofen.arya.ui.activity.welfare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.ui.activity.user.api.UserModuleMgr;
import com.dorrofen.arya.ui.activity.welfare.api.WelfareModuleMgr;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareOpenBalanceResponse;
import com.dorrofen.arya.ui.activity.welfare.bean.ChooseMainPageBean;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  扫码领取福利红包
 */
public class WelfareRedBagActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra key that carries the scanned content.
     */
    public static final String INTENT_SOURCE_TYPE="intent_open_code";
    private ImageView openImageView = null;
    private ImageView closeRedbag = null;
    private FrameLayout welfareRedBagOpen;
    private RelativeLayout welfareRedBagResult;
    private ImageView redbagResultBut = null;
    private TextView couponPriceView = null;

    /**
     * Kept when the extra is missing. It contains neither expected substring, so the screen closes
     * in iniIntent.
     */
    private String url="-1";

    private AnimationDrawable anim;

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_redbag);
        mActivity=WelfareRedBagActivity.this;
        if(!EventBus.getDefault().isRegistered(mActivity)){
            EventBus.getDefault().register(mActivity);
        }

        iniIntent();
        initView();

    }

    private void iniIntent(){
        Intent intent = getIntent();
        if(intent.hasExtra(INTENT_SOURCE_TYPE)){
            url= intent.getStringExtra(INTENT_SOURCE_TYPE);
        }
        // The screen stays open if url contains either BaseApi.URL or the recharge path. It closes
        // only when neither appears.
        if((!url.contains(BaseApi.URL)) && (!url.contains("welfare/coupon/recharge"))){
            finish();
            UIUtil.showToast(mActivity, "未识别该码");
        }
    }

    private void initView(){
        welfareRedBagResult=(RelativeLayout)findViewById(R.id.welfare_redbag_result);
        welfareRedBagOpen=(FrameLayout)findViewById(R.id.welfare_redbag_open);

        openImageView = (ImageView) findViewById(R.id.anim);
        closeRedbag = (ImageView) findViewById(R.id.welfare_close_redbag);

        redbagResultBut = (ImageView) findViewById(R.id.welfare_redbag_result_but);
        couponPriceView = (TextView) findViewById(R.id.welfare_coupon_price);
        // The screen starts on the closed packet. The result layout is shown only after a
        // successful redemption.
        welfareRedBagResult.setVisibility(View.GONE);
        welfareRedBagOpen.setVisibility(View.VISIBLE);

        // The layout must give the R.id.anim view an AnimationDrawable background, otherwise this
        // cast throws.
        anim = (AnimationDrawable) openImageView.getBackground();

        openImageView.setOnClickListener(this);
        welfareRedBagResult.setOnClickListener(this);
        redbagResultBut.setOnClickListener(this);
        closeRedbag.setOnClickListener(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.welfare_redbag_result_but) {
            finish();
            // After closing, a ChooseMainPageBean carrying "tab_my_fragment" is posted on the bus.
            EventBus.getDefault().post(new ChooseMainPageBean("tab_my_fragment"));
        } else if (id == R.id.welfare_close_redbag) {
            finish();
        } else if (id == R.id.anim) {
            if (NetWorkUtil.isNetworkConnected(mActivity)) {
                if (UserManger.getInstance().isLogin())  {
                    startAnimation();
                    //请求网络
                    Handler postHandler = new Handler();
                    postHandler.postDelayed(new Runnable() {
                        public void run() {
                            WelfareModuleMgr.getInstance().getWelfareCouponRecharge(url);
                        }
                    },1000);

                    // Disabled so repeated taps cannot send more redemption requests. The response
                    // handler turns it back on.
                    openImageView.setEnabled(false);
                } else {
                    UIUtil.showNotLogin(mActivity);
                }
            } else {
                UIUtil.showToast(mActivity, "当前网络不可用，请打开网络以后重新扫描");
            }
        }
    }

    private void startAnimation() {
        if (anim != null) {
            if (!anim.isRunning()) {
                anim.start();
            }
        }
    }

    /**
     * anim is set to null after stopping, so later startAnimation or stopAnimation calls do
     * nothing.
     */
    private void stopAnimation() {
        if (anim != null) {
            if (anim.isRunning()) {
                anim.stop();
                anim = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WelfareOpenBalanceResponse response){
        if (UIUtil.showHttpException(mActivity, response)) return;
        openImageView.setEnabled(true);
        stopAnimation();
        // Only a response with code "1000" and a non-null result shows the prize. For example, a
        // missing coupon_price is shown as "0".
        if(response!=null&& "1000".equals(response.code) && response.result != null){

            welfareRedBagResult.setVisibility(View.VISIBLE);
            closeRedbag.setVisibility(View.VISIBLE);
            welfareRedBagOpen.setVisibility(View.GONE);
            //充值成功，重新获取余额
            String couponPrice=response.result.coupon_price;
            couponPrice=StringUtil.isEmpty(couponPrice)?"0":couponPrice;
            couponPriceView.setText(couponPrice);

            // Redeeming changes the balance, so it is fetched again.
            UserModuleMgr.getInstance().userCheckBalances();

        }else{
            String msg=response.msg;
            msg=StringUtil.isEmpty(msg)?"充值失败，请重试":msg;
            // On failure the screen closes, and the toast shows the server message or a default
            // retry text.
            finish();
            UIUtil.showToast(mActivity, msg);
        }

    }
}
