/*
 * Shows the screen that follows a company binding. getLayoutId logs an event through UmengManger
 * and registers the activity with addActivity, and onDestroy undoes that with removeActivtiy. The
 * title's back arrow, the call button and the system back key all go through back(), which calls
 * the inherited finishAll() instead of finishing only this activity.
 */
package com.dorrofen.arya.ui.activity.enterprise;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.wallet.R;

public class EnterpriseResultActivity extends NewBaseActivity implements View.OnClickListener {


    private Activity mActivity;


    private TitleBar titleBar;
    private TextView callBut;


    @Override
    protected int getLayoutId() {
        mActivity = this;
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_bind_company_confirm_result_page");
        addActivity(mActivity);
        return R.layout.activity_enterprice_result_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.enterpriseresult_title);
        titleBar.setTitle("绑定企业");
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        callBut = findViewById(R.id.enterpriseresult_call_but);
        callBut.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivtiy(mActivity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.enterpriseresult_call_but) {
            back();
        }
    }

    private void back() {
        finishAll();
    }

    /**
     * Because this override does not call super, the system back key never just pops this screen;
     * it takes the same finishAll() path as the buttons.
     */
    @Override
    public void onBackPressed() {
        back();
    }
}
