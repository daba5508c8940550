/*
 * Shows the salary-advance under-review screen with only a title bar, whose back action starts
 * NewMainActivity; initData loads nothing.
 */
package com.dorrofen.arya.ui.activity.advance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.ui.activity.main.NewMainActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;

//预支工资审核中界面
public class AdvanceNnderReviewActivity extends NewBaseActivity {

    private Activity mActivity;

    private TitleBar title;

    @Override
    protected int getLayoutId() {
        // The back-click listener uses this as its context.
        mActivity = this;
        return R.layout.activity_advance_nnder_review;
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(com.arya.db.R.id.title);
        // Back in the title bar opens the main screen instead of finishing; its launch mode
        // (singleTask) closes this screen.
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, NewMainActivity.class));
            }
        });
        title.setTitle("预支工资");

    }


    @Override
    protected void initData() {

    }


    /**
     * Returns true after showing the not-logged-in prompt when UserManger reports no login, and
     * false otherwise.
     */
    private boolean jumpLoginToast() {
        if (!UserManger.getInstance().isLogin()) {
            UIUtil.showNotLogin(mActivity);
            return true;
        }
        return false;
    }
}
