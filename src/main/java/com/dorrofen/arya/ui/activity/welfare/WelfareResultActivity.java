/*
 * Shows the success page after a welfare order, with the delivery time passed in the intent and a
 * button that opens the dialer on the contact number. Every way back, through the title bar or the
 * system back key, opens WelfareListActivity and closes this screen.
 */
package com.dorrofen.arya.ui.activity.welfare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.utils.permission.MyPermissionUtils;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

public class WelfareResultActivity extends BaseActivity {

    private Activity mActivity;
    private TitleBar mTitleBar;

    private TextView callView;
    private TextView deliveryTimeView;

    /**
     * Null when the intent has no "welfare_delivery_time" extra. In that case the screen shows the
     * fixed text meaning "as soon as possible".
     */
    private String welfareDeliveryTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_result);
        mActivity=WelfareResultActivity.this;

        UmengManger.getInstance().onEvent("V3_WELFARE_EVENT","v3_welfare_order_success_page");

        initIntent();
        initView();
    }

    private void initIntent(){
        Intent intent = getIntent();
        if (intent.hasExtra("welfare_delivery_time")){
            welfareDeliveryTime = intent.getStringExtra("welfare_delivery_time");
        }
    }

    private void initView(){

        mTitleBar=(TitleBar)findViewById(R.id.welfareresult_title);
        mTitleBar.setTitle("购买成功");
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFun();
            }
        });
        callView=(TextView)findViewById(R.id.welfareresult_call);
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in. Any exception
                    // thrown while building or starting it shows the phone-permission settings
                    // dialog instead.
                    String phoneNumber = BumuCenterMgr.getContactPhoneDefault();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phoneNumber);
                    intent.setData(data);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyPermissionUtils.getInstance().settingPermissionDialog("需要开启打电话权限");
                }
            }
        });
        deliveryTimeView=(TextView)findViewById(R.id.welfareresult_time);
        if (StringUtil.isEmpty(welfareDeliveryTime)){
            deliveryTimeView.setText("尽快");
        } else {
            deliveryTimeView.setText(welfareDeliveryTime);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same route as the title bar arrow.
        backFun();
    }
    private void backFun(){
        // The list screen is started first and this one finished after, so the success page does
        // not stay behind it.
        Intent intent=new Intent(mActivity, WelfareListActivity.class);
        startActivity(intent);
        finish();
    }
}
