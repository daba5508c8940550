/*
 * Shows the salary-advance home screen: the available quota, the amount waiting to be repaid, and
 * one action button whose label, style and target depend on the account state. Each onResume sends
 * an authorization query keyed by this class's hashCode. The reply arrives as a UserAuthResult
 * EventBus event, is stored in authResult, and changeUi redraws the views from the state number
 * that processResult derives. onClick derives the same state again to choose between repaying,
 * viewing advances in progress and applying. When opened with the push extra, the activity also
 * closes itself unless the reply shows the required bindings are complete.
 */
package com.dorrofen.arya.ui.activity.advance;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.advance.api.AdvanceModuleMgr;
import com.dorrofen.arya.ui.activity.advance.api.bean.MvpAdvanceSalaryUserAuthResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.UserAuthResult;
import com.dorrofen.arya.ui.activity.advance.bean.AdvanceDetailRefresh;
import com.dorrofen.arya.ui.activity.web.WebSiteActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提前发薪
 */
public class AdvanceActivity extends NewBaseActivity implements
        View.OnClickListener {

    private Activity mActivity;
    private TitleBar mTitle;
    private TextView mDescTv;//剩余可借额度描述
    private TextView mAllAdvanceMoneyTv;//剩余可借额度
    private TextView mAdvanceDescTv;//可预支描述例如：您有两笔预支工资正
    //在处理，额度恢复后，可继
    //续预支
    private TextView mAdvanceActionTv;//申请预支or还款
    private LinearLayout mRepayActionLinear;//待还款
    private TextView mWaitRepayTitleTv;//待还款title
    private TextView mWaitRepayDescTv;//待还款描述
    private TextView mWaitRepayMoneyTv;//待还款金额
    private TextView mHelpTv;//帮助
    /**
     * The baseline look is captured once in initView. changeUi puts it back on every refresh,
     * because the same views are reused across states.
     */
    private int mDescVisibility;
    private ColorStateList mAllAdvanceMoneyColors;
    private CharSequence mAdvanceActionText;
    //参数
    public static final String REPAYMENT_PLAN = "RepaymentPlan";
    /**
     * Extra key under which the current query result is handed to AdvanceApplyInfoActivity.
     */
    public static final String REPAYMENT_PARAM = "repaymentParam";
    /**
     * Stays null until the first query reply with code "1000" arrives. processResult, changeUi and
     * onClick all fall back when it is null.
     */
    private MvpAdvanceSalaryUserAuthResponse authResult = null;//授权查询结果
    /**
     * Set only by initIntent. When true, each successful query reply also runs checkAuth, which
     * may close the screen.
     */
    private boolean isPush = false;//是否是从推送跳过来的

    private int advanceFlag = 0;

    @Override
    protected int getLayoutId() {
        // mActivity is set and EventBus registration happens here, before the layout is inflated,
        // so the subscriber exists before onResume sends the query. The isRegistered guard avoids
        // the exception EventBus throws on a second registration. onDestroy unregisters.
        mActivity = this;
        UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_event");
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }
        return R.layout.activity_advance;
    }

    @Override
    protected void initView() {
        // 标题
        mTitle = findViewById(com.arya.db.R.id.title);
        mTitle.setTitle("预支工资");
        mTitle.setLeftClickFinish(mActivity);
        mTitle.setRightTextButton("历史记录", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpOrderAdvance();
            }
        });
        mTitle.setmRightTvSize(12);
        mDescTv = findViewById(R.id.desc_tv);
        mAllAdvanceMoneyTv = findViewById(R.id.all_advance_money_tv);
        mAdvanceDescTv = findViewById(R.id.advance_desc_tv);
        mAdvanceActionTv = findViewById(R.id.advance_action_tv);
        mRepayActionLinear = findViewById(R.id.repay_action_linear);
        mWaitRepayTitleTv = findViewById(R.id.wait_repay_title_tv);
        mWaitRepayDescTv = findViewById(R.id.wait_repay_desc_tv);
        mWaitRepayMoneyTv = findViewById(R.id.wait_repay_money_tv);
        mHelpTv = findViewById(R.id.help_tv);
        // These snapshots are the layout's default state, restored at the start of each changeUi.
        mDescVisibility = mDescTv.getVisibility();
        mAllAdvanceMoneyColors = mAllAdvanceMoneyTv.getTextColors();
        mAdvanceActionText = mAdvanceActionTv.getText();
        mAdvanceActionTv.setOnClickListener(this);
        mHelpTv.setOnClickListener(this);
        mRepayActionLinear.setOnClickListener(this);
    }

    private void jumpOrderAdvance() {
        UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_history_click");
        Intent intent = new Intent(mActivity, AdvanceOrderActivity.class);

        startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void init() {
        super.init();
        initIntent();
    }

    //页面状态：0=无待还；1=有预支在处理中；2=有可借额度；3=无可借额度；4=有逾期
    private int processResult() {
        if (authResult != null) {
            //待还金额
            float borrowMoney = authResult.getBorrowMoney();
            //可借额度
            float authBalance = authResult.getAuthBalance();
            //逾期金额
            float overdueMoney = authResult.getOverdueMoney();
            //处理中的预支笔数
            int loanCount = authResult.getLoanCount();
            if (overdueMoney > 0) {
                //有逾期
                return 4;
            } else if (loanCount > 0) {
                //有预支在审核或放款中
                return 1;
            } else {
                // When nothing is owed the state is 0, whatever the quota. So 0 with a balance of
                // 500 still lands in state 0, not 2.
                if (borrowMoney <= 0) {
                    //无待还
                    return 0;
                } else {
                    if (authBalance > 0) {
                        //有可借额度
                        return 2;
                    } else {
                        //无可借额度
                        return 3;
                    }
                }
            }
        }
        return 0;
    }

    public void initIntent() {
        Intent intent = getIntent();
        // isPush is set only when the extra is present and equals its own key string (push 160).
        if (intent.hasExtra("intent_param_user_register")
                && "intent_param_user_register".equals(intent.getStringExtra("intent_param_user_register"))) {
            isPush = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is dismissed in the UserAuthResult handler. The query is keyed by the class
        // hashCode so the handler can ignore replies meant for other screens. Returning to this
        // screen always re-queries and redraws.
        UIUtil.showWaitDialog(mActivity);
        AdvanceModuleMgr.getInstance().authQuery(AdvanceActivity.class.hashCode());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mActivity);
    }

    /**
     * processResult runs before the null check, but it only reads authResult, so an early return
     * leaves the views untouched.
     */
    private void changeUi() {
        int processResult = processResult();
        if (authResult == null) {
            return;
        }
        //当前有可借额度
        float authBalance = authResult.getAuthBalance();
        //汇总可借额度
        mAllAdvanceMoneyTv.setText(authBalance + "");
        mDescTv.setVisibility(mDescVisibility);
        mAllAdvanceMoneyTv.setTextColor(mAllAdvanceMoneyColors);
        mAdvanceActionTv.setText(mAdvanceActionText);
        mWaitRepayDescTv.setText("发薪日自动扣款");
        // States 0 and 2 allow applying, but markLowQuota may still disable the button when the quota
        // is 100 or less.
        if (processResult == 0 || 2 == processResult) {
            mAdvanceDescTv.setVisibility(View.GONE);
            mAdvanceActionTv.setBackgroundResource(R.drawable.common_round_rectangle_bg_theme_1);
            mAdvanceActionTv.setEnabled(true);
            markLowQuota(authBalance);
            if (processResult == 0) {
                mWaitRepayDescTv.setText("当前无待还计划");
            }
        } else if (1 == processResult) {
            //有预支在审核或放款中
            mAdvanceDescTv.setVisibility(View.VISIBLE);
            mAdvanceDescTv.setTextColor(getResources().getColor(R.color.text_color_FF9B9B9B));
            // The count is formatted with %s. A loanCount of 2 reads "您有2笔预支工资正在处理中".
            String loanDesc = String.format("您有%s笔预支工资正在处理中", authResult.getLoanCount());
            mAdvanceDescTv.setText(loanDesc);
            mAdvanceDescTv.setVisibility(View.VISIBLE);
            mAdvanceActionTv.setBackgroundResource(R.drawable.common_round_rectangle_bg_theme_1);
            mAdvanceActionTv.setText("查看预支");
        } else if (3 == processResult) {
            mAdvanceDescTv.setVisibility(View.VISIBLE);
            mAdvanceDescTv.setTextColor(getResources().getColor(R.color.text_color_FF9B9B9B));
            mAdvanceDescTv.setText("额度恢复后，可继续预支");
            mAdvanceDescTv.setVisibility(View.VISIBLE);
            // State 3 keeps the greyed background and disables the button. onClick can still fire
            // from other paths only if it is re-enabled by a later refresh.
            mAdvanceActionTv.setBackgroundResource(R.drawable.common_round_rectangle_bg_85);
            mAdvanceActionTv.setEnabled(false);
        } else if (4 == processResult) {
            //有逾期
            int color = getResources().getColor(R.color.common_bg_FFFF7900);
            // Only state 4 changes mDescTv visibility and the amount text color; changeUi
            // restores them before the branches.
            mDescTv.setVisibility(View.INVISIBLE);
            mAllAdvanceMoneyTv.setText("逾期了");
            mAllAdvanceMoneyTv.setTextColor(color);
            mAdvanceActionTv.setText("去还款");
            mAdvanceDescTv.setVisibility(View.VISIBLE);
            mAdvanceDescTv.setTextColor(color);
            mAdvanceDescTv.setText("逾期会影响信用，请及时结清");
            mAdvanceActionTv.setBackgroundResource(R.drawable.common_round_rectangle_bg_86);
            // An overdue amount of 50 produces "逾期总额:50.0元".
            String overdueDesc = String.format("逾期总额:%s", authResult.getOverdueMoney() + "元");
            mWaitRepayDescTv.setText(overdueDesc);
            mAdvanceActionTv.setEnabled(true);
        }
        //当前待还额度
        float borrowMoney = authResult.getBorrowMoney();
        // The amount owed is written in every state, including the overdue one.
        mWaitRepayMoneyTv.setText(borrowMoney + "");

    }

    /**
     * Marks a low quota: 100 or less switches to the warning color and
     * background; 0 or less also disables the button. Example: 80 keeps it enabled, 0 disables it.
     */
    private void markLowQuota(float authBalance) {
        // At more than 100 nothing changes here, so the theme background and enabled state set by
        // changeUi remain.
        if (authBalance <= 100) {
            mAdvanceDescTv.setTextColor(getResources().getColor(R.color.common_bg_FFFF7900));
            mAdvanceActionTv.setBackgroundResource(R.drawable.common_round_rectangle_bg_85);

            if (authBalance <= 0) {
                mAdvanceDescTv.setVisibility(View.VISIBLE);
                mAdvanceActionTv.setEnabled(false);
            } else {
                mAdvanceActionTv.setEnabled(true);
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdvanceDetailRefresh advanceDetailRefresh) {
        initData();
    }

    /**
     * The dialog is dismissed for every UserAuthResult, but only replies whose _type matches this
     * class's hashCode are processed. Code "1000" is treated as success. Otherwise a blank msg
     * gives a generic network toast and a non-blank msg is shown in an error popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserAuthResult userAuthResult) {
        UIUtil.dismissDlg();
        if (AdvanceActivity.class.hashCode() == userAuthResult._type) {
            if (userAuthResult != null && "1000".equals(userAuthResult.getCode())) {
                this.authResult = userAuthResult.getResult();
                if (isPush) {
                    // checkAuth runs before changeUi. Even when it calls finish(), the views are
                    // still redrawn for this reply.
                    checkAuth(userAuthResult.getResult());
                }
                changeUi();
            } else if (StringUtil.isBlank(userAuthResult.msg)) {
                UIUtil.showToast(mActivity, "网络错误,请检查网络");
            } else {
                UIUtil.showErrorPop(mActivity, userAuthResult.msg);
            }
        }
    }

    /**
     * Closes the screen unless all of these hold: none of the bank card, password or binding
     * statuses is "0"; contact and real-name statuses are "1"; binding status is "1"; advance
     * salary is open ("1"); and wallet is open ("1"). Example: binding "1", advance salary "1" and
     * wallet "1" keeps the screen. The same with advance salary "0" closes it. Binding "2" with
     * advance salary "1" matches no branch and also closes.
     */
    private void checkAuth(MvpAdvanceSalaryUserAuthResponse authResult) {
        //是否关闭页面的标志
        boolean finishFlag = true;
        if (authResult == null) {
            finishFlag = true;
        } else if ("0".equals(authResult.getBindBankCardStatus()) || "0".equals(authResult.getPasswordSetStatus()) || "0".equals(authResult.getBindingcropStatus())) {
            finishFlag = true;
        } else if ("1".equals(authResult.getContactMessageStatus())
                && "1".equals(authResult.getIsRealName())) {
            if (("1".equals(authResult.getBindingcropStatus())
                    || "2".equals(authResult.getBindingcropStatus()))
                    && !"1".equals(authResult.getIsOpenAdvanceSalary())) {
                finishFlag = true;
            } else if ("1".equals(authResult.getBindingcropStatus())
                    && "1".equals(authResult.getIsOpenWallet())) {
                finishFlag = false;
            }
        }
        if (finishFlag)
            finish();
    }

    //跳转到web页面
    private void jumpWeb(String url) {
        Intent intent = null;
        intent = new Intent(mActivity, WebSiteActivity.class);
        intent.putExtra("param_wap_url", url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advance_action_tv:
                Intent intent = new Intent();
                // The state is recomputed from the latest authResult on each click, so the button
                // always follows the last query reply.
                if (4 == processResult()) {
                    UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_repay_click");
                    intent.setClass(mActivity, AdvanceRepaymentPlanActivity.class);
                } else if (1 == processResult()) {
                    jumpOrderAdvance();
                    return;
                } else {
                    // Applying needs at least 100 available. A click before the first successful
                    // query does nothing.
                    if (authResult == null) {
                        return;
                    }
                    // A balance of exactly 100 passes this check, even though markLowQuota shows
                    // the warning style for it.
                    if (authResult.getAuthBalance() < 100) {
                        UIUtil.showToast(mActivity, "当前可预支金额不满100元，暂时无法预支");
                        return;
                    }
                    UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_apply_money_click");
                    intent.setClass(mActivity, AdvanceApplyInfoActivity.class);
                    // Hands the current query result to the apply screen so it does not need to
                    // query again.
                    intent.putExtra(REPAYMENT_PARAM, authResult);
                }
                startActivity(intent);
                break;
            case R.id.help_tv:
                UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advencae_help_click");
                // The help page opens in WebSiteActivity with a fixed type parameter appended to
                // the server help URL.
                jumpWeb(BaseApi.SERVER_RES_HELPINSTRUCTION_URL + "?type=anticipate_wages");
                break;
            case R.id.repay_action_linear:
                UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_repay_planment_click");
                // The repayment row opens the plan screen in every state, unlike the action
                // button.
                intent = new Intent(mActivity, AdvanceRepaymentPlanActivity.class);
                startActivity(intent);
                break;
        }
    }
}
