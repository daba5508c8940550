/*
 * Confirms binding a salary card passed in from the list screen. The card number and bank name are
 * read from intent extras in getLayoutId and shown in initView, and the next button sends the
 * number to the presenter's bankEditBank. A finished result closes the screen and posts
 * BindBankRefresh so the list reloads.
 */
package com.dorrofen.arya.ui.activity.bank.bing;

import android.content.Intent;
import android.widget.TextView;

import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.ui.activity.bank.api.bean.BindBankRefresh;
import com.dorrofen.arya.ui.activity.bank.bing.mvp.BankSalaryBindBankPresenter;
import com.dorrofen.arya.ui.activity.bank.bing.mvp.BankSalaryBindBankView;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankInfoBean;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.rxutils.RxBus;
import com.dorrofen.base.utils.string.KtStringUtils;
import com.dorrofen.wallet.R;

public class BankSalaryBindBankActivity extends BaseMvpActivity<BankSalaryBindBankView, BankSalaryBindBankPresenter> implements BankSalaryBindBankView {

    private TitleBar mTitle;
    private TextView mTeCardAccount;
    private TextView mTeBankName;
    private TextView mTeNext;
    /**
     * The empty defaults remain when an extra is absent, so the next button may send an empty
     * number.
     */
    private String bankCardNum = "";
    private String bankCardName = "";

    @Override
    protected int getLayoutId() {
        // Extras are read here, before the views are built, so both fields are set by the time
        // initView fills the texts.
        initIntent();
        return R.layout.activity_bank_salary_bind_bank;
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("BANK_CARD_NUM")) {
            bankCardNum = intent.getStringExtra("BANK_CARD_NUM");
        }
        if (intent.hasExtra("BANK_CARD_NAME")) {
            bankCardName = intent.getStringExtra("BANK_CARD_NAME");
        }
    }

    @Override
    protected void initView() {
        mTitle = findViewById(com.arya.db.R.id.title);
        mTeCardAccount = findViewById(R.id.te_card_account);
        mTeBankName = findViewById(R.id.te_bank_name);
        mTeNext = findViewById(R.id.te_next);
        mTitle.setTitle("添加银行卡").setLeftClickFinish(mActivity);
        mTeBankName.setText(KtStringUtils.isBank(bankCardName));
        mTeCardAccount.setText(KtStringUtils.isBank(bankCardNum));
        mTeNext.setOnClickListener(view -> {
            // Only the number is sent; the bank name is used for display alone.
            getPresenter().bankEditBank(bankCardNum);
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void getError(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public BankSalaryBindBankPresenter createPresenter() {
        return new BankSalaryBindBankPresenter(mActivity);
    }

    @Override
    public void bankEditBankResult(String msg, boolean finish) {
        ToastUtil.showShortToast(msg);
        if (finish) {
            // finish() does not stop this method, so the refresh is still posted after the close
            // is requested.
            finish();
            RxBus.getInstance().post(new BindBankRefresh());
        }
    }

    /**
     * The card-lookup callbacks are left empty; nothing in this screen requests a lookup.
     */
    @Override
    public void getBankInfoFail() {

    }

    @Override
    public void getBankInfoSuccess(WalletBankInfoBean walletBankInfoBean) {

    }
}
