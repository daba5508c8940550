/*
 * Confirms a completed welfare purchase and tells the user how to ask for a refund or a return by
 * phone. order_courseType from the launching intent decides the text: "1" hides the title name and
 * shows the refund text, while "2" shows the title name and the return/exchange text. The call
 * button opens the dialer with the default contact phone. Going back just closes the screen for
 * types "1" and "2", and opens the welfare list first for any other type.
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

public class WelfareOrderResultActivity extends BaseActivity {

    private Activity mActivity;
    private TextView orderCall, orderInfo, orderTitleName;
    private TitleBar ordertTitle;
    private String sourceType;
    private TitleBar title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_order_result);
        mActivity = this;
        initIntent();
        initView();


    }

    /**
     * An empty or missing type calls finish(), but onCreate still runs initView with sourceType
     * null, and then neither text branch matches.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("order_courseType")) {
            sourceType = intent.getStringExtra("order_courseType");
        }
        if (StringUtil.isEmpty(sourceType)) {
            finish();
        }
    }

    private void initView() {
        orderCall = (TextView) findViewById(R.id.welfareorder_call);
        orderInfo = (TextView) findViewById(R.id.welfareorder_info);
        orderTitleName = (TextView) findViewById(R.id.welfareorder_title_name);
        ordertTitle = (TitleBar) findViewById(R.id.welfareorder_title);
        ordertTitle.setTitle("购买成功");
        ordertTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        if ("1".equals(sourceType)) {
            orderTitleName.setVisibility(View.INVISIBLE);
            UmengManger.getInstance().onEvent("V3_WELFARE_EVENT", "v3_welfare_apply_refund_page");
            orderInfo.setText("申请退款，请拨打人工客服：");
        } else if ("2".equals(sourceType)) {
            orderTitleName.setVisibility(View.VISIBLE);
            orderInfo.setText("申请退/换货，请拨打人工客服：");
        }
        orderCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; any exception
                // during this leads to the permission settings dialog.
                try {
                    String mobile = BumuCenterMgr.getContactPhoneDefault();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + mobile);
                    intent.setData(data);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyPermissionUtils.getInstance().settingPermissionDialog("需要开启打电话权限");
                }
            }
        });
    }


    /**
     * super.onBackPressed already finishes the activity; back() then adds the jump to the welfare
     * list for types other than "1" and "2".
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    /**
     * For example, sourceType "3" starts WelfareListActivity before finishing, while "1" or "2"
     * only finishes.
     */
    private void back() {
        if ("1".equals(sourceType) || "2".equals(sourceType)) {
            finish();
        } else {
            startActivity(new Intent(mContext, WelfareListActivity.class));
            finish();
        }
    }
}
