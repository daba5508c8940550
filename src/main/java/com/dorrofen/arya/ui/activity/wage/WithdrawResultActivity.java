/*
 * Shows the outcome of a withdrawal submitted from WithdrawActivity: the submission time and an
 * estimated arrival two hours later. The bank card number arrives as an intent extra, and the
 * screen closes if it is blank. Both the success button and the back key go to WageActivity and
 * close this screen.
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import org.joda.time.DateTime;

/**
 * 钱包模块  提现结果
 */
public class WithdrawResultActivity extends NewBaseActivity implements View.OnClickListener {
    private Activity mActivity;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mSuccessTv;
    private TitleBar title;
    private String bankNo;
    private String bankName;

    @Override
    protected int getLayoutId() {
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_withdraw_rexult_page");
        mActivity = this;
        return R.layout.activity_withdraw_result;
    }

    /**
     * Reads the card number and bank name under WithdrawActivity's keys; a missing or blank number
     * finishes the screen.
     */
    private void initIntent(){
        Intent intent = getIntent();
        if(intent.hasExtra(WithdrawActivity.BEAN_NO)){
            bankNo = intent.getStringExtra(WithdrawActivity.BEAN_NO);
        }
        if(intent.hasExtra(WithdrawActivity.BEAN_NAME)){
            bankName = intent.getStringExtra(WithdrawActivity.BEAN_NAME);
        }
        if(StringUtil.isBlank(bankNo)){
            finish();
        }
    }



    @Override
    protected void initView() {
        initIntent();
        title = findViewById(com.arya.db.R.id.title);
        title.setTitle("提现结果");
        // Hides the title bar's left text on this page.
        title.setHideLeftText();
        initAdapter();
        mStartTimeTv = findViewById(R.id.start_time_tv);
        mEndTimeTv = findViewById(R.id.end_time_tv);
        mSuccessTv = findViewById(R.id.success_tv);
        mSuccessTv.setOnClickListener(this);
    }

    protected void initAdapter() {
    }

    /**
     * Opens WageActivity before finishing, so leaving this screen lands on the wage page instead
     * of the finished withdraw screen.
     */
    private void back(){
        startActivity(new Intent(mActivity, WageActivity.class));
        finish();
    }

    @Override
    protected void initData() {
        initBaseDate();
    }

    private void initBaseDate() {
        // Both times use the same instant, so a submission at 23:30 shows an arrival of 01:30 on
        // the next day.
        DateTime dateTime = new DateTime();
        String fmtDate = dateTime.toString("yyyy-MM-dd HH:mm");
        String receiptDate = String.format("%s %s", "预计到账时间",
                dateTime.plusHours(2).toString("yyyy-MM-dd HH:mm"));
        mStartTimeTv.setText(fmtDate);
        mEndTimeTv.setText(receiptDate);

    }

    /**
     * Sends the back key through back() as well, so it does not simply pop to the previous screen.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {
        if(R.id.success_tv == v.getId()){
            back();
            return;
        }
    }
}
