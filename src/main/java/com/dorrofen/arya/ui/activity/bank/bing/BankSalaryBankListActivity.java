/*
 * Shows the user's salary bank card and the actions around it. initData asks the presenter for
 * page one of the bound cards, and the presenter answers through bankList, noBankList or
 * bankListFail. With a card, its details fill the card panel and its id is kept for unbinding.
 * Without one, walletBankExistence is queried, and existence or noExistence decides whether to
 * offer the wallet's card. Binding and unbinding both end by posting BindBankRefresh on RxBus,
 * which this screen's subscription turns into a fresh initData call.
 */
package com.dorrofen.arya.ui.activity.bank.bing;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.ui.activity.bank.api.bean.BindBankRefresh;
import com.dorrofen.arya.ui.activity.bank.api.bean.SalaryBankCardResult;
import com.dorrofen.arya.ui.activity.bank.bing.mvp.BankSalaryBandListPresenter;
import com.dorrofen.arya.ui.activity.bank.bing.mvp.BankSalaryBankListView;
import com.dorrofen.arya.widget.dlg.UnbundledBankCardDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.rxutils.RxBus;
import com.dorrofen.base.utils.string.KtStringUtils;
import com.dorrofen.wallet.R;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class BankSalaryBankListActivity extends BaseMvpActivity<BankSalaryBankListView, BankSalaryBandListPresenter> implements BankSalaryBankListView, View.OnClickListener {

    private TitleBar mTitle;
    private LinearLayout mBankList;
    private RelativeLayout mBankCardBackLinear;
    private LinearLayout mAboutBankTypeLinear;
    private ImageView mBankLogoIma;
    private TextView mBankNameTv;
    private TextView mBankTypeTv;
    private LinearLayout mBankCardNumLinear;
    private TextView mBankCardLastTv;
    private TextView mBankActionTv;
    private TextView mBankErrorDescTv;
    private LinearLayout mNoBankList;
    private TextView mBindBankTv;
    private TextView mUseWalletBank;
    /**
     * Set only by existence() when the wallet card is flagged for reuse; the use_wallet_bank click
     * reads it to fill the intent extras.
     */
    private SalaryBankCardResult salaryBankCardResult;

    /**
     * Handle for the RxBus subscription, kept so onDestroy can dispose it.
     */
    private Disposable bindBankRefresh;

    @Override
    protected int getLayoutId() {
        // The subscription is made from getLayoutId, before the views exist, and is disposed in
        // onDestroy, so a closed list screen no longer reloads.
        initRxBus();
        return R.layout.activity_bank_salary_bank_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bindBankRefresh.dispose();
    }

    private void initRxBus() {
        // Every BindBankRefresh, whether posted here after unbinding or by the bind screen after
        // saving, reloads the list from page one.
        bindBankRefresh = RxBus.getInstance().toObservable(BindBankRefresh.class).subscribe(
                refresh -> {
                    BankSalaryBankListActivity.this.initData();
                }
        );
    }

    @Override
    protected void initView() {
        mTitle = findViewById(com.arya.db.R.id.title);
        mTitle.setLeftClickFinish(mActivity).setTitle("我的银行卡");

        mBankList = findViewById(R.id.bank_list);
        mBankCardBackLinear = findViewById(R.id.bank_card_back_linear);
        mAboutBankTypeLinear = findViewById(R.id.about_bank_type_linear);
        mBankLogoIma = findViewById(R.id.bank_logo_ima);
        mBankNameTv = findViewById(R.id.bank_name_tv);
        mBankTypeTv = findViewById(R.id.bank_type_tv);
        mBankCardNumLinear = findViewById(R.id.bank_card_num_linear);
        mBankCardLastTv = findViewById(R.id.bank_card_last_tv);
        mBankActionTv = findViewById(R.id.bank_action_tv);
        mBankErrorDescTv = findViewById(R.id.bank_error_desc_tv);
        mNoBankList = findViewById(R.id.no_bank_list);
        mBindBankTv = findViewById(R.id.bind_bank_tv);
        mUseWalletBank = findViewById(R.id.use_wallet_bank);


        // The card panel and the empty panel both start hidden, so neither flashes before the
        // first reply picks one; INVISIBLE still reserves space for the error line.
        mBankErrorDescTv.setVisibility(View.INVISIBLE);
        mBankList.setVisibility(View.GONE);
        mNoBankList.setVisibility(View.GONE);

        mBankCardBackLinear.setBackgroundResource(R.drawable.common_round_rectangle_bg_8c85ff_gradient);
        mBankActionTv.setOnClickListener(this);
        mUseWalletBank.setOnClickListener(this);
        mBindBankTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Requests page 1 with size 10, though bankList shows only the first card returned.
        getPresenter().bankList(1, 10);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The local id is the clicked view's id; this.id is the card id stored by bankList, and it
        // is what the unbind dialog receives.
        if (R.id.bank_action_tv == id) {
            showUnbindPop(this.id);
        } else if (R.id.bind_bank_tv == id) {
            // 跳转 银行发薪 验证页面
            startActivity(new Intent(mActivity, BankSalaryVerifyActivity.class));
        } else if (R.id.use_wallet_bank == id) {
            //  带入信息 绑定银行卡
            Intent salaryIntent = new Intent(mActivity, BankSalaryBindBankActivity.class);
            salaryIntent.putExtra("BANK_CARD_NUM", salaryBankCardResult.getBankNum());
            salaryIntent.putExtra("BANK_CARD_NAME", salaryBankCardResult.getBankName());
            startActivity(salaryIntent);
        }
    }

    /**
     * The unbind request is sent only when the dialog runs the passed callback; showing the dialog
     * by itself changes nothing.
     */
    private void showUnbindPop(Long bankId) {
        new UnbundledBankCardDialog(mActivity, "解除绑定后将不能获取银行卡发薪通知", () -> {
            getPresenter().bankUnbindBank(bankId);
        }).show();
    }


    @Override
    public void noBankList() {
        // An empty result falls through to the wallet check, which decides whether to offer the
        // wallet's card.
        getPresenter().walletBankExistence();
    }

    /**
     * Id of the card on display; it stays null until bankList sees a non-null first entry.
     */
    private Long id;

    @Override
    public void bankList(List<SalaryBankCardResult> list) {
        mBankList.setVisibility(View.VISIBLE);
        mNoBankList.setVisibility(View.GONE);
        // Only the first card is used; a null first entry is handled the same way as an empty
        // list.
        SalaryBankCardResult salaryBankCardResult = list.get(0);
        if (salaryBankCardResult != null) {
            this.id = salaryBankCardResult.getId();
            ImageLoaderProxy.getInstance().displayCircleImage(mActivity , salaryBankCardResult.getIconUrl() , mBankLogoIma , R.drawable.ic_launcher_middle , R.drawable.ic_launcher_middle);
            mBankNameTv.setText(KtStringUtils.isBank(salaryBankCardResult.getBankName()));
            mBankTypeTv.setText(KtStringUtils.isBank(salaryBankCardResult.getCardType()));
            mBankCardLastTv.setText(KtStringUtils.isBank(salaryBankCardResult.getBankNum()));
        } else {
            getPresenter().walletBankExistence();
        }
    }

    @Override
    public void bankListFail() {
        // A failed load shows the empty panel without querying the wallet, so the reuse option
        // keeps whatever visibility it had before.
        mBankList.setVisibility(View.GONE);
        mNoBankList.setVisibility(View.VISIBLE);
    }


    @Override
    public void existence(SalaryBankCardResult salaryBankCardResult) {
        mBankList.setVisibility(View.GONE);
        mNoBankList.setVisibility(View.VISIBLE);
        // When the flag is false, neither the stored card nor the button's visibility changes
        // here.
        if (salaryBankCardResult.isUserWalletBank()) {
            this.salaryBankCardResult = salaryBankCardResult;
            mUseWalletBank.setVisibility(View.VISIBLE);
            String bankNum = salaryBankCardResult.getBankNum();
            // 只显示卡号后四位
            String lastFour = bankNum;
            if (!TextUtils.isEmpty(bankNum)) {
                // Keeps the last four characters; for example, "12345678" gives "5678". An empty
                // or null number is shown as it is.
                lastFour = bankNum.substring(bankNum.length() - 4);
            }
            mUseWalletBank.setText(String.format("直接使用钱包已绑定的银行卡 %s（%s）", salaryBankCardResult.getBankName(), lastFour));
        }
    }

    @Override
    public void noExistence() {
        mBankList.setVisibility(View.GONE);
        mNoBankList.setVisibility(View.VISIBLE);
        // Hides the reuse option, but any previously stored card stays in salaryBankCardResult.
        mUseWalletBank.setVisibility(View.GONE);
    }

    @Override
    public void unbindSuccess(String result, boolean finish) {
        ToastUtil.showShortToast(result);
        // Only a finished unbind posts the refresh, which this screen's own subscription turns
        // into a reload; otherwise just the toast is shown.
        if(finish){
            RxBus.getInstance().post(new BindBankRefresh());
        }
    }

    @Override
    public BankSalaryBandListPresenter createPresenter() {
        return new BankSalaryBandListPresenter(mActivity);
    }

    @Override
    public void getError(String msg) {
        ToastUtil.showShortToast(msg);
    }
}
