/*
 * Shows an update prompt in an activity that does not finish when the user taps outside its
 * window. Callers use show(), which calls UIUtil.dismissDlg, starts the activity in a new task
 * with the main and minor tip texts as extras, and keeps the listener in a static field. onCreate
 * reads those extras before building the views. The confirm button reports onAction, and the
 * second button and Back report onClose; both buttons then finish the activity.
 */
package com.dorrofen.arya.widget.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.wallet.R;

public class BaiduUpdateDialoigActivity extends Activity implements View.OnClickListener {


    private String  mainTipStr;
    private String minorTipStr;


    private Button actionBut01, actionBut02;
    private TextView mainTipView, minorTipView;


    //监听
    private static OnActionListener mListener;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setFinishOnTouchOutside exists only from HONEYCOMB (API 11), hence the guard; the prompt
        // can then close only through its buttons or Back.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
        setFinishOnTouchOutside(false);
        setContentView(R.layout.my_update_activity_confirm_dialog);

        //数据
        initIntent();


        //view
        initView();

    }

    private void initView() {
        mainTipView = (TextView) findViewById(R.id.myupdate_txt_main_tip);
        if (!TextUtils.isEmpty(mainTipStr)) {
            mainTipView.setText(mainTipStr);
        }
        minorTipView = (TextView) findViewById(R.id.myupdate_txt_minor_tip);
        if (!TextUtils.isEmpty(minorTipStr)) {
            // The minor tip is parsed as HTML, so its markup is rendered; an empty or absent tip
            // leaves the layout's own text.
            minorTipView.setText(Html.fromHtml(minorTipStr));
        }
        actionBut01 = (Button) findViewById(R.id.myupdate_btn_action_1);
        actionBut01.setOnClickListener(this);
        actionBut02 = (Button) findViewById(R.id.myupdate_txt_action_2);
        actionBut02.setOnClickListener(this);

        //判断 是否是最低版本
        try {
            // The minimum comes from the stored preference, or "20" if none is stored; e.g. a
            // minimum of 25 against an installed versionCode of 24 hides the second button,
            // leaving only confirm.
            int lowVerCode=Integer.parseInt(SimplePreference.getPreference(MyApplication.getAppContext()).getString("default_min_app_version_code", "20"));
            if (lowVerCode> MyApplication.getAppContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode)
                actionBut02.setVisibility(View.GONE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    private void initIntent() {
        if (getIntent() != null) {
            mainTipStr = getIntent().getStringExtra("intent_key_main_tip");
            minorTipStr = getIntent().getStringExtra("intent_key_minor_tip");
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //不做改变
    }

    @Override
    public void onBackPressed() {
        if (mListener != null) {
            // Back counts as a close, the same as the second button.
            mListener.onClose();
        }
        super.onBackPressed();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myupdate_btn_action_1:
                //确返回
                if (mListener != null) {
                    mListener.onAction();
                }
                finish();
                break;
            case R.id.myupdate_txt_action_2:
                //取消返回
                if (mListener != null) {
                    mListener.onClose();
                }
                finish();
                break;
            default:
                break;

        }
    }

    public static void show(Context context, String mainTip, String minorTip, OnActionListener listener) {
        UIUtil.dismissDlg();
        Intent intent = new Intent(context, BaiduUpdateDialoigActivity.class);
        intent.putExtra("intent_key_main_tip", mainTip);
        intent.putExtra("intent_key_minor_tip", minorTip);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The listener is static and shared by every instance, so a later show() replaces the
        // listener that any open prompt will call.
        mListener = listener;
    }


    //*****************************************
    // 接口回调
    //*****************************************

    public interface OnActionListener {
        void onAction();

        void onClose();


    }
}
