/*
 * Shows the result of an advance application with no back arrow. Both the confirm button and the
 * system back key go through next, which opens AdvanceActivity and closes this screen. The user
 * therefore returns to the advance home screen, where onResume re-queries the quota.
 */
package com.dorrofen.arya.ui.activity.advance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;

/**
 * 提前发薪 预支提现结果
 */
public class AdvanceApplyResultActivity extends NewBaseActivity{


    private Activity mActivity;
    private TitleBar mTitle;//标题
    private TextView teNext;//下一步

    @Override
    protected int getLayoutId() {
        mActivity = this;
        UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_apply_result_page");
        return R.layout.activity_advance_apply_result;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void initView() {
        //标题
        mTitle = findViewById(com.arya.db.R.id.title);
        mTitle.setTitle("申请结果");
        // The left title action is hidden, so the only ways out are the confirm button and the
        // back key, both routed to next.
        mTitle.setLeftSideVisible(View.GONE);

        teNext = findViewById(R.id.te_next);
        teNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_apply_difinite_click");
                next();
            }
        });
    }

    /**
     * The home screen is started before this one finishes, so it is already on top when this
     * screen closes.
     */
    private void next() {
        startActivity(new Intent(mActivity,AdvanceActivity.class));
        finish();
    }

    /**
     * Returns true after showing the not-logged-in prompt when no user is logged in, and false
     * otherwise.
     */
    private boolean jumpLoginToast() {
        if (!UserManger.getInstance().isLogin()) {
            UIUtil.showNotLogin(mActivity);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back does not simply pop this screen. It goes to the advance home screen, the same as
        // the confirm button.
        next();
    }
}
