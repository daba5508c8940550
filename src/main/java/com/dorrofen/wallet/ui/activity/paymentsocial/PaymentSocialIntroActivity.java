/*
 * Intro screen for buying social insurance; its button decides where the flow continues. Tapping
 * it requests the user's person list from PaymentSocialModuleMgr, and the reply arrives over
 * EventBus as a PersonListResponse; only replies with sourceType "2" are handled. With code
 * "1000", a non-empty list opens PaymentSocialUserActivity and an empty or missing list opens
 * PaymentSocialUserCreateActivity, both tagged with this screen's source type. Any other code
 * shows the server message or a network error toast.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.PaymentSocialModuleMgr;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.PersonListResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentSocialIntroActivity extends BaseActivity {
    /**
     * Its value matches the intent_data_source_type extra sent with both launches below.
     */
    public static final String SOURCE_TYPE="payment_social_intro_activity";
    private Activity mActivity;
    private TitleBar titleBar;
    private TextView payBut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_social_introduce);
        mActivity=this;
        if(!EventBus.getDefault().isRegistered(this)){
            // Guarded because EventBus rejects a second registration of the same subscriber;
            // onDestroy unregisters it.
            EventBus.getDefault().register(this);
        }

        initView();

        //友盟统计
        UmengManger.getInstance().onEvent("PAY_SOCIAL_EVENT","pay_social_intro");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(){
        titleBar=(TitleBar)findViewById(R.id.paymentsocialintro_title);
        titleBar.setTitle("买社保");
        titleBar.setLeftClickFinish(mActivity);

        payBut=(TextView)findViewById(R.id.paymentsocialintro_pay_but);
        payBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The wait dialog is closed when the matching reply reaches onEventMainThread.
                UIUtil.showWaitDialog(mActivity);
                // The handler below only accepts replies whose sourceType is "2".
                PaymentSocialModuleMgr.getInstance().getPaymentSocialUserList(0,15,"2");

            }
        });
    }


    //页面数据加载结果
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEventMainThread(PersonListResponse response){
        if(response!=null && "2".equals(response.sourceType)){
            UIUtil.dismissDlg();
            String infoMsg="网络异常";
            if("1000".equals(response.code)){
                // A null result counts as empty, so the user is sent to create a person.
                if(response.result!=null && response.result.size()>0){
                    Intent intent=new Intent(mActivity,PaymentSocialUserActivity.class);
                    intent.putExtra("intent_data_source_type","payment_social_intro_activity");
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(mActivity,PaymentSocialUserCreateActivity.class);
                    intent.putExtra("intent_data_source_type","payment_social_intro_activity");
                    startActivity(intent);
                }
            }else{
                if(!StringUtil.isEmpty(response.msg)){
                    infoMsg=response.msg;
                }
                UIUtil.showToast(mActivity,infoMsg);
            }
        }
    }
}
