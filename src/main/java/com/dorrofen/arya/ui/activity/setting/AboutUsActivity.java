package com.dorrofen.arya.ui.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.ui.activity.web.WebSiteActivity;
import com.dorrofen.arya.widget.dlg.CallCentreDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

/**
 * 关于我们 (My «公司介绍»): app icon, name and version, the company introduction, user agreement
 * and privacy agreement pages, and the customer service number.
 */
public class AboutUsActivity extends NewBaseActivity implements View.OnClickListener {

    private Activity mActivity;
    private TitleBar mTitle;
    private ImageView mIconIma;
    private TextView mNameTv;
    private TextView mVersionTv;
    private TextView mKefuPhoneTv;

    @Override
    protected int getLayoutId() {
        // Set before the layout id is returned. findViewById in initView needs that layout, so
        // mActivity is ready when initView passes it to the title bar.
        mActivity = this;
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mTitle.setTitle("关于我们");
        mTitle.setLeftClickFinish(mActivity);
        mIconIma = (ImageView) findViewById(R.id.about_icon_ima);
        mNameTv = (TextView) findViewById(R.id.about_name_tv);
        mVersionTv = (TextView) findViewById(R.id.about_version_tv);
        mKefuPhoneTv = (TextView) findViewById(R.id.about_kefu_phone_tv);
        // The four rows are found only to attach listeners, so no fields are kept for them.
        findViewById(R.id.about_company_intro_lay).setOnClickListener(this);
        findViewById(R.id.about_user_agreement_lay).setOnClickListener(this);
        findViewById(R.id.about_privacy_lay).setOnClickListener(this);
        findViewById(R.id.about_kefu_lay).setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The base init runs first; the fields filled below were found in initView.
        super.init();
        // Everything shown here is local, so it is filled even without a network (initData is
        // skipped then).
        mIconIma.setImageDrawable(getPackageManager().getApplicationIcon(getApplicationInfo()));
        mNameTv.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // The version name is wrapped as "版本号 V<name>".
        mVersionTv.setText(String.format("版本号 V%s", BumuCenterMgr.getCurrentVersion(mActivity)));
        mKefuPhoneTv.setText(BumuCenterMgr.getContactPhoneDefault());
    }

    @Override
    protected void initData() {
        // Nothing to load from the server; the pages open on tap and the customer service number
        // comes from the start-up parameters (SP default_kefu_phone), shown in init.
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.about_company_intro_lay) {
            // Each row opens a fixed page URL from BaseApi together with the title shown on it.
            jumpWeb(BaseApi.SERVER_RES_COMPANYINTRO_URL, "公司简介");
        } else if (id == R.id.about_user_agreement_lay) {
            jumpWeb(BaseApi.SERVER_RES_USERAGREEMENT_URL, "用户协议");
        } else if (id == R.id.about_privacy_lay) {
            jumpWeb(BaseApi.PRIVACY_AGREEMENT_URL, "隐私协议");
        } else if (id == R.id.about_kefu_lay) {
            new CallCentreDialog(mActivity, new CallCentreDialog.CallCentrePopWinListener() {
                @Override
                public void onCallClickListener(String phone) {
                    // A blank number from the dialog opens nothing.
                    if (StringUtil.isBlank(phone)) {
                        return;
                    }
                    // ACTION_DIAL only opens the dialer, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    // The dialer opens in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }).show();
        }
    }

    /**
     * The extra keys "param_wap_url" and "title" must match the ones WebSiteActivity reads.
     */
    private void jumpWeb(String url, String title) {
        Intent intent = new Intent(mActivity, WebSiteActivity.class);
        intent.putExtra("param_wap_url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
