/*
 * Shown after a repayment is submitted: it displays the amount passed in the repayMoney extra and
 * offers two ways forward. The 完成 title button opens AdvanceActivity without closing this screen.
 * The repayment-plan row opens AdvanceRepaymentPlanActivity and closes this one.
 */
package com.dorrofen.arya.ui.activity.advance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.wallet.R;

/**
 * 还款提交成功后界面
 */
public class AdvanceRepayResultActivity extends NewBaseActivity implements View.OnClickListener {
    private Activity mActivity;
    private TitleBar mTitle;
    private TextView mAdvanceSalaryAllTv;
    private RelativeLayout mQueryRepayPlanTv;

    @Override
    protected int getLayoutId() {
        mActivity = this;
        UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT","V3_ADVANCE_REPAY_RESULT_PAGE");
        return R.layout.activity_advance_repay_result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mAdvanceSalaryAllTv = (TextView) findViewById(R.id.advance_salary_all_tv);
        mQueryRepayPlanTv = (RelativeLayout) findViewById(R.id.query_repay_plan_tv);
        mQueryRepayPlanTv.setOnClickListener(this);

        mTitle.setTitle("还款结果");
        // The left title text is hidden, so the only title action is the 完成 button on the right.
        mTitle.setHideLeftText();
        mTitle.setRightTextButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT","v3_advance_repay_finish_click");
                Intent intent1 = new Intent(mActivity, AdvanceActivity.class);
                mActivity.startActivity(intent1);

            }
        });
        // The right button text is set smaller than the title's default.
        mTitle.setmRightTvSize(12) ;
    }

    @Override
    protected void init() {
        super.init();
        Intent it = getIntent() ;
        // Without the extra, the amount view keeps whatever text the layout gives it.
        if (it.hasExtra("repayMoney")){
            String repayMoney = it.getStringExtra("repayMoney") ;
            mAdvanceSalaryAllTv.setText(String.format("%s",repayMoney));
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Closing this screen after opening the plan means Back from the plan does not return
            // to the result.
            case R.id.query_repay_plan_tv:
                UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT","v3_advance_see_repayment_click");
                Intent intent1 = new Intent(mActivity, AdvanceRepaymentPlanActivity.class);
                mActivity.startActivity(intent1);
                finish();
                break;

        }
    }

    /**
     * Nothing is loaded here; all content comes from the intent.
     */
    @Override
    protected void initData() {

    }
}
