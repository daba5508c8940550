/*
 * Shows the user's linked bank cards in a list and lets them unbind, delete or add cards, driven
 * by EventBus responses. initData asks WageModuleMgr for the card list and the bind-card type. The
 * matching onEventMainThread handlers turn WalletBankCardBean results into sorted BankCarBean rows
 * for the adapter, and record masterType, which gates the add-card views. Row buttons open dialogs
 * that end in unbind or delete requests tagged with this class's hashCode, and the BooleanResponse
 * handler reacts only to that tag and reloads after success. The screen also reloads on
 * onNewIntent, RefreshMyBankCard and RefreshFlagBean flag 11.
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.BooleanResponse;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.BankCarBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.RefreshMyBankCard;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.BaseBindCardCommand;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.RefreshFlagBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.BindCardTypeResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardResponse;
import com.dorrofen.arya.ui.fragment.home.bean.RefreshHomeBean;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.InputPwdDialog;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.dlg.UnbundledBankCardDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the subscriber for every onEventMainThread handler below and as the click listener for
 * the two add-card views.
 */
public class NewChannelMyCardActivity extends NewBaseActivity implements View.OnClickListener {

    private Activity mActivity;
    private TitleBar title;
    private RecyclerView reCardList;
    private LinearLayout linearBindingBankCard;

    private LinearLayout mNotBankListLinear;
    private LinearLayout mBankCardListLinear;
    /**
     * Rows shown by the adapter; each card-list response clears and refills it, then the field is
     * reassigned to the sorted copy from sortList.
     */
    private List<BankCarBean> myAllCard = new ArrayList<>();
    /**
     * Built once in initListener; the null check there keeps a later call from replacing it.
     */
    private RecyclerViewNotHeadFootAdapter<BankCarBean> adapter = null;
    /**
     * Gate for adding cards: onClick opens the bind screen only while this is "1". It starts as
     * "1", so adding is allowed until a bind-type response sets "0" or "2"; response type "3" also
     * maps to "1".
     */
    private String masterType = "1";

    @Override
    protected int getLayoutId() {
        mActivity = this;
        // Subscription starts here and ends in onDestroy; the isRegistered guard matters because
        // EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_my_card_page");
        return R.layout.activity_new_channel_my_card;
    }

    @Override
    protected void initView() {
        // The TitleBar id comes from the com.arya.db R class, not the wallet R used for the other
        // views.
        title = (TitleBar) findViewById(com.arya.db.R.id.title);
        reCardList = (RecyclerView) findViewById(R.id.re_card_list);
        linearBindingBankCard = (LinearLayout) findViewById(R.id.linear_binding_bank_card);
        linearBindingBankCard.setOnClickListener(this);

        mNotBankListLinear = (LinearLayout) findViewById(R.id.not_bank_list_linear);
        mBankCardListLinear = (LinearLayout) findViewById(R.id.bank_card_list_linear);
        // The empty-state panel and the bind button share onClick, which treats both ids the same.
        mNotBankListLinear.setOnClickListener(this);
        title.setTitle("我的银行卡");
        title.setLeftClickFinish(mActivity);
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mActivity);
    }

    private void initListener() {
        // A vertical LinearLayoutManager is set on every call, while the adapter below is created
        // only once.
        reCardList.setLayoutManager(new LinearLayoutManager(mActivity));
        if (adapter == null) {
            adapter = new RecyclerViewNotHeadFootAdapter<BankCarBean>(myAllCard, mActivity) {
                @Override
                protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.item_new_channel_bank_card_list, parent, false));
                }

                @Override
                protected void myBindViewHolder(final RecyclerViewHolder holder, int position) {
                    TextView bankErrorDescTv = (TextView) holder.getView(R.id.bank_error_desc_tv);
                    final TextView mBankActionTv = (TextView) holder.getView(R.id.bank_action_tv);
                    LinearLayout bankCardNumLinear = (LinearLayout) holder.getView(R.id.bank_card_num_linear);
                    RelativeLayout mBankCardBackLinear = (RelativeLayout) holder.getView(R.id.bank_card_back_linear);
                    TextView mBankTypeTv = (TextView) holder.getView(R.id.bank_type_tv);
                    TextView mBankNameTv = (TextView) holder.getView(R.id.bank_name_tv);
                    TextView mReviewStatusTv = (TextView) holder.getView(R.id.review_status_tv);
                    ImageView mBankLogoIma = (ImageView) holder.getView(R.id.bank_logo_ima);
                    LinearLayout mAboutBankTypeLinear = (LinearLayout) holder.getView(R.id.about_bank_type_linear);

                    //默认为卡被解绑后的背景色
                    mBankCardBackLinear.setBackgroundResource(R.drawable.common_round_rectangle_bg_d5d5d5_gradient);

                    // The grey background set above resets recycled rows; only isPass "1" replaces
                    // it. Binding reads the current myAllCard field, so it sees the list that the
                    // card-list handler reassigned after sorting.
                    final BankCarBean bankCarBean = myAllCard.get(position);
                    if (bankCarBean != null) {
                        // Visibility of the status label and action text is reset here because a
                        // recycled row may keep what an earlier card's branch set.
                        mReviewStatusTv.setVisibility(View.GONE);
                        mBankActionTv.setVisibility(View.VISIBLE);
                        // Captured as final so the click listener below acts on the status this
                        // row was bound with. "1" shows an unbind action, "2" and "4" show a blue
                        // label and hide the action (INVISIBLE keeps its space), and anything
                        // else, including null, shows a red label and a delete action.
                        final String isPass = bankCarBean.getIsPass();

                        if ("1".equals(isPass)) {
                            //审核通过
                            mReviewStatusTv.setVisibility(View.GONE);
                            mBankCardBackLinear.setBackgroundResource(R.drawable.common_round_rectangle_bg_8c85ff_gradient);
                            mBankActionTv.setText("解绑");
                        } else if ("2".equals(isPass)) {
                            //审核中
                            mReviewStatusTv.setVisibility(View.VISIBLE);
                            mReviewStatusTv.setText("审核中");
                            mReviewStatusTv.setBackgroundResource(R.drawable.bg_semicircle_rectangle_blue);
                            mBankActionTv.setVisibility(View.INVISIBLE);
                        } else if ("4".equals(isPass)) {
                            //解绑中
                            mReviewStatusTv.setVisibility(View.VISIBLE);
                            mReviewStatusTv.setText("解绑中");
                            mReviewStatusTv.setBackgroundResource(R.drawable.bg_semicircle_rectangle_blue);
                            mBankActionTv.setVisibility(View.INVISIBLE);
                        } else {
                            //审核失败
                            mReviewStatusTv.setVisibility(View.VISIBLE);
                            mReviewStatusTv.setBackgroundResource(R.drawable.bg_semicircle_rectangle_red);
                            mReviewStatusTv.setText("审核失败");
                            mBankActionTv.setText("删除");
                        }

                        // A new listener is set on every bind, so a recycled view acts on the card
                        // now at this position.
                        mBankActionTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击解绑或则删除操作
                                if ("1".equals(isPass)) {
                                    //点击的是解绑
                                    mBankActionTv.setText("解绑");
                                    UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_my_card_unbind__click");
                                    // Unbind runs in three steps: this confirmation dialog, then
                                    // the pay-password check, then the request.
                                    new UnbundledBankCardDialog(mActivity, new UnbundledBankCardDialog.BackCall() {
                                        @Override
                                        public void call() {

                                            // The "sp_pay_pwd" preference defaults to false, so
                                            // with no stored value the user is offered a password
                                            // setup instead of a password prompt.
                                            if (!SimplePreference.getPreference(mActivity).getBoolean("sp_pay_pwd", false)) {
                                                // The left listener is empty; the right one opens
                                                // SettingForgetPhoneCodeActivity with JUMP_TYPE 1.
                                                new NewConfirmDialog(mActivity, String.format("解绑需要先设置支付密码"), "取消", "设置", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                }, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(mActivity, SettingForgetPhoneCodeActivity.class);
                                                        intent.putExtra("JUMP_TYPE", 1);
                                                        startActivity(intent);
                                                    }
                                                }).show();
                                            } else {
                                                new InputPwdDialog(mActivity, new InputPwdDialog.VaildResult() {

                                                    @Override
                                                    public void result(boolean valid, String pwdStr, String msg) {
                                                        // The request is sent only when the dialog reports
                                                        // valid; an invalid result does nothing here, and
                                                        // the command carries only the card id and number.
                                                        if (valid) {
                                                            //进行解绑操作
                                                            BaseBindCardCommand command = new BaseBindCardCommand();
                                                            command.setBankCardId(bankCarBean.getId());
                                                            command.setBankCardNo(bankCarBean.getBankNo());
                                                            // The tag passed here is the value the
                                                            // BooleanResponse handler compares with _type, so
                                                            // only results with this tag get its success or
                                                            // failure popup.
                                                            WageModuleMgr.getInstance().unbundledBankCard(command, NewChannelMyCardActivity.class.hashCode());

                                                        }
                                                    }
                                                }).show();
                                            }
                                        }
                                    }).show();
                                } else {
                                    //点击的是删除
                                    mBankActionTv.setText("删除");
                                    // Delete path for every isPass other than "1"; in practice
                                    // only the red failure branch leaves the action visible to
                                    // tap.
                                    new NewConfirmDialog(mActivity, "确定删除该银行卡吗? ", "取消", "确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            BaseBindCardCommand command = new BaseBindCardCommand();
                                            command.setBankCardId(bankCarBean.getId());
                                            command.setBankCardNo(bankCarBean.getBankNo());
                                            // Uses the same tag as unbind, so both outcomes arrive
                                            // in the same BooleanResponse handler.
                                            WageModuleMgr.getInstance().deleteBankCard(command, NewChannelMyCardActivity.class.hashCode());


                                        }
                                    }).show();
                                }

                            }
                        });
                        mBankTypeTv.setText(bankCarBean.getCardType());
                        mBankNameTv.setText(bankCarBean.getBankName());
                        // The same drawable serves as placeholder and error image for the circle
                        // icon.
                        ImageLoaderProxy.getInstance().displayCircleImage(mActivity, bankCarBean.getIconUrl(), mBankLogoIma, R.drawable.ic_launcher_middle, R.drawable.ic_launcher_middle);
                        // The tail text was already formatted by StringUtil.formatBankNum when the
                        // row was built.
                        holder.setText(R.id.bank_card_last_tv, bankCarBean.getTailNum());

                        String type = bankCarBean.getLinkAccountType();
                        //主卡副卡标识，1主卡 其余为副卡
                        if ("1".equals(type)) {
                            bankErrorDescTv.setText("主卡");
                        } else {
                            bankErrorDescTv.setText("副卡");
                        }
                    }
                }
            };
        }
        if (adapter != null) {
            reCardList.setAdapter(adapter);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads both the card list and the bind type when the activity is brought back with a
        // new intent.
        initData();
        MyLog.e("页面跳转返回");
    }

    @Override
    protected void initData() {
        // The wait dialog is closed by the card-list and bind-type handlers through
        // UIUtil.dismissDlg.
        UIUtil.showWaitDialog(mActivity);
        // The list request passes 0, 0, and its response handler does not check _type.
        WageModuleMgr.getInstance().getBankCardInfo(0, 0);
        //请求绑卡类型
        WageModuleMgr.getInstance().getBindCardType(NewChannelMyCardActivity.class.hashCode());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.linear_binding_bank_card == id || R.id.not_bank_list_linear == id) {
            //去绑定新银行卡
            if (!"1".equals(masterType)) {
                UIUtil.showToast(mActivity, "暂时只支持绑定1张银行卡");
                return;
            }
            UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_my_card_bind_new_card_click");
            Intent mintent = new Intent();
            mintent.setClass(mActivity, NewChannelBindingCardInputActivity.class);
            startActivity(mintent);
        }
    }

    /**
     * 根据用户绑卡数量更换界面的展示
     *
     * @param isShow
     */
    private void hideView(boolean isShow) {
        // true shows the empty-state panel, which is itself clickable to bind a card; false shows
        // the list.
        if (isShow) {
            mBankCardListLinear.setVisibility(View.GONE);
            mNotBankListLinear.setVisibility(View.VISIBLE);
        } else {
            mBankCardListLinear.setVisibility(View.VISIBLE);
            mNotBankListLinear.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletBankCardResponse response) {
        // Dismissed first so the wait dialog closes even when the handler stops early on an error.
        UIUtil.dismissDlg();
        // When showHttpException returns true the handler stops before the list is touched.
        if (UIUtil.showHttpException(mActivity, response)) return;
        MyLog.e("MyCardActivity   WalletBankCardResponse");
        // "1000" is the success code here and in the bind-type handler; otherwise a blank msg
        // gives the network toast and a non-blank one is shown in a popup.
        if (response != null && "1000".equals(response.getCode())) {
            // Cleared before parsing so a reload replaces the rows instead of appending to them.
            myAllCard.clear();
            if (response.getResult() != null) {
                if (myAllCard != null) {
                    for (WalletBankCardBean ol : response.getResult()) {
                        BankCarBean bankCarBean = new BankCarBean();
                        bankCarBean.setId(ol.getId());
                        bankCarBean.setIconUrl(ol.getImgUrl());
                        bankCarBean.setBankName(ol.getBanKName());
                        // A null type or "SAVING" gives "储蓄卡"; any other value, for example
                        // "CREDIT", gives "信用卡".
                        bankCarBean.setCardType(!(ol.getBankCardType() != null && !"SAVING".equals(ol.getBankCardType())) ? "储蓄卡" : "信用卡");
                        bankCarBean.setIsPass(ol.getIsPass());
                        bankCarBean.setBankNo(ol.getBankCardNo());
                        bankCarBean.setTailNum(StringUtil.formatBankNum(ol.getBankCardNo()));
                        bankCarBean.setDesc(ol.getMsg());
                        // Cards with isPass "1" go to the front and others to the back. The
                        // linkAccountType set after the add still applies, since the list holds
                        // the same object.
                        if ("1".equals(ol.getIsPass())) {
                            myAllCard.add(0, bankCarBean);
                        } else {
                            myAllCard.add(bankCarBean);
                        }
                        //linkAccountType用于区分主卡副卡
                        bankCarBean.setLinkAccountType(ol.getLinkAccountType());
                    }

                    // An empty result list shows the empty state, just as a null result does in
                    // the else branch below.
                    if (myAllCard.size() > 0) {
                        //显示有卡列表
                        hideView(false);
                    } else {
                        //进行绑定新卡
                        hideView(true);
                    }
                }
            } else {
                //进行绑定新卡
                hideView(true);
            }
            // Example: server order A (isPass "1", type "2"), B (isPass "2"), C (isPass "1", type
            // "1") parses to [C, A, B]; sortList puts C first in the approved group, A after it,
            // then B, giving [C, A, B].
            myAllCard = sortList(myAllCard);
            adapter.addList(myAllCard);

        } else if (StringUtil.isBlank(response.msg)) {
            UIUtil.showToast(mActivity, "网络异常,请检查网络");
        } else {
            UIUtil.showErrorPop(mActivity, response.msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFlagBean flagbean) {
        int flag = flagbean.getFlag();
        // Only flag 11 acts, and it reloads the card list without re-requesting the bind type.
        if (flag == 11) {
            UIUtil.showWaitDialog(mActivity);
            WageModuleMgr.getInstance().getBankCardInfo(0, 0);
        }

    }


    /**
     * 解绑或删除银行卡返回的结果
     *
     * @param bookResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BooleanResponse bookResponse) {
        // Only results tagged by this screen's unbind and delete requests are handled; other
        // BooleanResponse events are ignored.
        if (NewChannelMyCardActivity.class.hashCode() == bookResponse._type) {
            if (bookResponse != null && bookResponse.isResult()) {
                //这时刷新界面
                UIUtil.showErrorPop(mActivity, "操作成功", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                        RefreshHomeBean bean = new RefreshHomeBean();
                        bean.setBindingCard(false);
                        EventBus.getDefault().post(bean);
                    }
                });
            } else {
                // An empty msg falls back to the "操作失败" text.
                String mMessage = TextUtils.isEmpty(bookResponse.msg) ? "操作失败" : bookResponse.msg;
                UIUtil.showErrorPop(mActivity, mMessage);
            }
        }
    }

    //绑定银行卡后进行银行卡刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshMyBankCard stats) {
        // Reloads both the card list and the bind type.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindCardTypeResponse response) {
        // The dialog is dismissed only inside this tag check, so a bind-type response with another
        // tag leaves it open.
        if (NewChannelMyCardActivity.class.hashCode() == response._type) {
            UIUtil.dismissDlg();
            if (UIUtil.showHttpException(mActivity, response)) return;
            if (response != null && "1000".equals(response.code) && response.getResult() != null) {
                BindCardTypeResponse.ResultBean resultBean = response.getResult();
                // "0" and "2" block adding, "1" and "3" allow it, and any other cardType leaves
                // masterType unchanged.
                if ("0".equals(resultBean.getCardType())) {
                    masterType = "0";
                } else if ("1".equals(resultBean.getCardType())) {
                    masterType = "1";
                } else if ("2".equals(resultBean.getCardType())) {
                    masterType = "2";
                } else if ("3".equals(resultBean.getCardType())) {
                    masterType = "1";
                }
            } else if (StringUtil.isBlank(response.msg)) {
                UIUtil.showToast(mActivity, "网络异常,请检查网络");
            } else {
                UIUtil.showErrorPop(mActivity, response.msg);
            }
        }

    }

    /**
     * Stable partition: cards with isPass "1" come first, then all others in input order. Within
     * the first group each linkAccountType "1" card is inserted at index 0, so several such cards
     * come out in reverse input order ahead of the rest.
     */
    private List<BankCarBean> sortList(List<BankCarBean> requestList) {
        //审核通过的卡在前(主卡优先)，其余在后
        List<BankCarBean> newLists = new ArrayList<>();
        List<BankCarBean> mainLists = new ArrayList<>();
        List<BankCarBean> orderLists = new ArrayList<>();

        for (BankCarBean bankCarBean : requestList) {
            if ("1".equals(bankCarBean.getIsPass())) {
                if ("1".equals(bankCarBean.getLinkAccountType())) {
                    mainLists.add(0, bankCarBean);
                } else {
                    mainLists.add(bankCarBean);
                }
            } else {
                orderLists.add(bankCarBean);
            }
        }
        newLists.addAll(0, mainLists);
        newLists.addAll(orderLists);
        return newLists;
    }
}
