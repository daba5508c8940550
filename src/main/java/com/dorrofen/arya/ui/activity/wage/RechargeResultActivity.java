/*
 * Shows the result of a completed recharge: the amount and bank card name arrive as intent extras
 * from the SMS code screen, and the 完成 button opens NewMainActivity.
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.main.NewMainActivity;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.wallet.R;

public class RechargeResultActivity extends NewBaseActivity implements View.OnClickListener {

    private Activity mActivity;
    private TitleBar title;

    private TextView bankName;
    private TextView chargeAmount2;
    private TextView tvChargeAmount;
    /**
     * Stays null when the matching extra is absent.
     */
    private String chargeAmount;
    private String bankCardName;

    @Override
    protected int getLayoutId() {
        mActivity = this;
        // Fills chargeAmount and bankCardName, which initView reads when it sets the texts.
        initIntent();
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_recharge_result_page");
        return R.layout.activity_recharge_result;
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("CHARGE_AMOUNT")) {
            chargeAmount = intent.getStringExtra("CHARGE_AMOUNT");
        }
        if (intent.hasExtra("BANK_CARD_NAME")) {
            bankCardName = intent.getStringExtra("BANK_CARD_NAME");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout and binds the views right after super.onCreate.
        setContentView(R.layout.activity_recharge_result);
        initView();
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(com.arya.db.R.id.title);
        title.setTitle("充值结果");
        title.setHideLeftText();
        title.setRightTextButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "完成" opens the main screen, whose launch mode (singleTask) closes this one and
                // those above it.
                Intent intent = new Intent(mActivity, NewMainActivity.class);
                startActivity(intent);
            }
        });
        bankName = (TextView) findViewById(R.id.bank_name);
        chargeAmount2 = (TextView) findViewById(R.id.charge_amount_2);
        tvChargeAmount = (TextView) findViewById(R.id.charge_amount);
        // One amount shown two ways, e.g. "100" gives "100元" here and "-100" below.
        tvChargeAmount.setText(chargeAmount + "元");
        chargeAmount2.setText("-" + chargeAmount);
        bankName.setText(bankCardName);
    }

    /**
     * Empty; the 完成 button uses its own anonymous listener instead.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initData() {
    }

}
