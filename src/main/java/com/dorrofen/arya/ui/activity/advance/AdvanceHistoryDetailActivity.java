/*
 * Shows the detail of one salary-advance order whose id comes from the launching intent. Requests
 * go out through AdvanceModuleMgr and replies arrive as EventBus events on the main thread, so the
 * activity registers in getLayoutId and unregisters in onDestroy. The order reply fills the
 * instalment list, drives changeUI for the status-dependent layout, and then starts a second query
 * for repayment records built from every instalment id. The repayment reply fills the records that
 * a tap on the description row shows in a dialog, or marks that row "无" when there are none.
 */
package com.dorrofen.arya.ui.activity.advance;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.advance.api.AdvanceModuleMgr;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceHistoryListBean;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceHistoryListItemBean;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceHistoryListResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceHistoryRepaymentItemBean;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceHistoryRepaymentResponse;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.RepayDetailDialog;
import com.dorrofen.arya.widget.dlg.bean.RepayDetailBean;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预支历史详情
 */
public class AdvanceHistoryDetailActivity extends NewBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key. initIntent reads its value with getStringExtra, so it carries the order id
     * string, not a bean.
     */
    public static final String ORDER_DETAIL_BEAN = "order_detail_bean";
    /**
     * Order id sent with the history query. initIntent finishes the activity when it is null or
     * empty.
     */
    private String id;
    TitleBar mTitle;
    LinearLayout mAdvanceHistoryLinear;
    TextView index2;
    TextView mRepayMoneyAllTv;
    TextView mAdvanceHistoryStatus;
    TextView mAdvanceUserFailDescTv;
    LinearLayout mAdvanceUserLinear;
    LinearLayout index1;
    private LinearLayout mIndex1;
    private TextView mIndex2;
    TextView mRepaymentTypeTv;
    TextView mRepaymentMoneyTv;
    RelativeLayout mChooseTypeRe;
    TextView mDesc;
    TextView mRepayDateTv;
    TextView mReturnedPrincipalTv;
    TextView mServiceFeeAlreadyPaidTv;
    RelativeLayout mLiquidatedDamagesRe;
    TextView mLiquidatedDamagesTv;
    RelativeLayout mRepayInfoRt;
    TextView mRepayInfoTv;
    ImageView mRepayInfoIma;
    TextView mRepayInfoTv2;
    RecyclerView mListRecycler;
    LinearLayout mAdvanceDescLinear;
    LinearLayout mNullAdvanceLinear;
    /**
     * First element of the history reply. changeUI reads it without a null check, so it must be
     * set before changeUI runs.
     */
    private AdvanceHistoryListBean historyResult;
    /**
     * Status code copied from historyResult in changeUI. It stays "-1" until the first reply.
     */
    private String loanType = "-1";
    private boolean isHavaHistory = true;
    private RecyclerViewNotHeadFootAdapter adapter;
    /**
     * Every instalment from the reply, including status "4" ones. The repayment query takes its
     * ids from this list.
     */
    private List<AdvanceHistoryListItemBean> orderItemHistoryResultsOld = new ArrayList<>();
    /**
     * Backing list of the adapter. The reply handler fills it with only the instalments whose
     * status is not "4".
     */
    private List<AdvanceHistoryListItemBean> orderItemHistoryResultsNew = new ArrayList<>();
    private Activity mActivity;
    /**
     * Stays null until a repayment reply arrives. onClick checks for null and empty before showing
     * the dialog.
     */
    private List<RepayDetailBean> list;

    @Override
    protected int getLayoutId() {
        mActivity = this;
        // EventBus throws when the same subscriber registers twice, so the check guards repeat
        // calls. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }
        UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_advance_info_page");
        // initIntent may call finish(), but this method still returns the layout id because
        // finish() only asks the activity to close.
        initIntent();
        return R.layout.activity_advance_hostory_detail;
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mAdvanceHistoryLinear = (LinearLayout) findViewById(R.id.advance_history_linear);
        mIndex2 = (TextView) findViewById(R.id.index_2);
        mRepayMoneyAllTv = (TextView) findViewById(R.id.repay_money_all_tv);
        mAdvanceHistoryStatus = (TextView) findViewById(R.id.advance_history_status);
        mNullAdvanceLinear = (LinearLayout) findViewById(R.id.null_advance_linear);
        mAdvanceUserLinear = (LinearLayout) findViewById(R.id.advance_user_linear);
        mAdvanceUserFailDescTv = (TextView) findViewById(R.id.advance_user_fail_desc_tv);
        // index1 and mIndex1 end up referring to the same view. changeUI hides it through index1.
        mIndex1 = index1 = (LinearLayout) findViewById(R.id.index_1);
        mListRecycler = (RecyclerView) findViewById(R.id.list_recycler);
        mAdvanceDescLinear = (LinearLayout) findViewById(R.id.advance_desc_linear);
        mRepaymentTypeTv = (TextView) findViewById(R.id.repayment_type_tv);
        mRepaymentMoneyTv = (TextView) findViewById(R.id.repayment_money_tv);
        mChooseTypeRe = (RelativeLayout) findViewById(R.id.choose_type_re);
        mDesc = (TextView) findViewById(R.id.desc);
        mRepayDateTv = (TextView) findViewById(R.id.repay_date_tv);
        mReturnedPrincipalTv = (TextView) findViewById(R.id.returned_principal_tv);
        mServiceFeeAlreadyPaidTv = (TextView) findViewById(R.id.service_fee_already_paid_tv);
        mLiquidatedDamagesRe = (RelativeLayout) findViewById(R.id.liquidated_damages_re);
        mLiquidatedDamagesTv = (TextView) findViewById(R.id.liquidated_damages_tv);
        mRepayInfoRt = (RelativeLayout) findViewById(R.id.repay_info_rt);
        mRepayInfoTv = (TextView) findViewById(R.id.repay_info_tv);
        mRepayInfoIma = (ImageView) findViewById(R.id.repay_info_ima);
        mRepayInfoTv2 = (TextView) findViewById(R.id.repay_info_tv_2);
        mTitle.setLeftClickFinish(mActivity);
        mTitle.setTitle("预支工资详情");
        // Overriding canScrollVertically turns off the recycler's own vertical scrolling, so its
        // rows do not scroll inside it.
        mListRecycler.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // These are the defaults before any reply: dark total, history section visible,
        // empty-state panel hidden. changeUI overrides them according to status.
        mRepayMoneyAllTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_FF333333));
        mNullAdvanceLinear.setVisibility(View.GONE);
        mAdvanceHistoryLinear.setVisibility(View.VISIBLE);
        // Rows are read from orderItemHistoryResultsNew, the same list the history reply handler
        // fills.
        adapter = new RecyclerViewNotHeadFootAdapter<AdvanceHistoryListItemBean>(orderItemHistoryResultsNew, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int position) {
                return new RecyclerViewHolder(mActivity, View.inflate(mActivity, R.layout.item_repayplan, null));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                AdvanceHistoryListItemBean bean = orderItemHistoryResultsNew.get(position);
                TextView infoDescTv = (TextView) holder.getView(R.id.info_desc_tv);
                if (bean != null) {
                    try {
                        // planRepayDate is parsed as a long timestamp. A null or non-numeric value
                        // throws, and the date text is made INVISIBLE so the row keeps its layout
                        // space.
                        infoDescTv.setText(String.format("%s 待还", TimeUtil.getDateStringFormTimestamp(Long.parseLong(bean.getPlanRepayDate()))));
                    } catch (Exception e) {
                        infoDescTv.setVisibility(View.INVISIBLE);
                    }
                    TextView repayStatusTv = (TextView) holder.getView(R.id.repay_status_tv);
                    // The tag is hidden by default and shown only for item status "3". There,
                    // itemOverdued "0" gives orange text on an outline and "1" gives white text on
                    // a filled background.
                    repayStatusTv.setVisibility(View.INVISIBLE);
                    if ("3".equals(bean.getItmeStatus())) {
                        repayStatusTv.setVisibility(View.VISIBLE);
                        //将逾期
                        if ("0".equals(bean.getItemOverdued())) {
                            repayStatusTv.setText("将逾期");
                            repayStatusTv.setTextColor(mActivity.getResources().getColor(R.color.common_bg_FFFF7900));
                            repayStatusTv.setBackgroundResource(R.drawable.common_round_rectangle_stroke_bg86_5);
                        } else if ("1".equals(bean.getItemOverdued())) {
                            repayStatusTv.setText("逾期");
                            repayStatusTv.setTextColor(mActivity.getResources().getColor(R.color.white));
                            repayStatusTv.setBackgroundResource(R.drawable.common_round_rectangle_bg86_5);
                        }
                    }
                    // An empty amount renders as just "元". For example, "300.00" becomes
                    // "300.00元".
                    holder.setText(R.id.info_money_tv, String.format("%s元", TextUtils.isEmpty(bean.getItemRepaymentMoney()) ? "" : bean.getItemRepaymentMoney()));
                    holder.getView(R.id.info_img).setVisibility(View.GONE);
                    holder.setText(R.id.desc, TextUtils.isEmpty(bean.getText()) ? "" : bean.getText());
                }
            }
        };
        mListRecycler.setAdapter(adapter);
        mAdvanceDescLinear.setOnClickListener(this);
    }

    /**
     * Lays out the page from historyResult.getStatus(). "0" and "1" show the user panel, "5" shows
     * it with failure text, "2" and "3" show the instalment list, and "4" shows the empty panel.
     * Any other code keeps only the defaults set at the top. After the branch, the creation date,
     * the amounts and the liquidated-damages row are filled for every status.
     */
    private void changeUI() {
        loanType = historyResult.getStatus();
        mRepayMoneyAllTv.setText(TextUtils.isEmpty(historyResult.getReimbursement()) ? "" : historyResult.getReimbursement());
        // These defaults are reset on each call, before the status branch adjusts them.
        mAdvanceHistoryStatus.setVisibility(View.VISIBLE);
        mAdvanceUserLinear.setVisibility(View.GONE);
        mNullAdvanceLinear.setVisibility(View.GONE);
        if ("0".equals(loanType) || "1".equals(loanType)) {
            mNullAdvanceLinear.setVisibility(View.GONE);
            mAdvanceHistoryLinear.setVisibility(View.GONE);
            mAdvanceUserLinear.setVisibility(View.VISIBLE);
            index1.setVisibility(View.GONE);
            mListRecycler.setVisibility(View.GONE);
            mRepayInfoRt.setVisibility(View.GONE);
        } // 预支失败
        else if ("5".equals(loanType)) {
            mNullAdvanceLinear.setVisibility(View.GONE);
            mAdvanceHistoryLinear.setVisibility(View.GONE);
            mAdvanceUserLinear.setVisibility(View.VISIBLE);
            mAdvanceUserFailDescTv.setText("预支失败");
            mAdvanceUserFailDescTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_FF686868));
            index1.setVisibility(View.GONE);
            mListRecycler.setVisibility(View.GONE);
            mRepayInfoRt.setVisibility(View.GONE);
        } else if ("2".equals(loanType)) {
            mListRecycler.setVisibility(View.VISIBLE);
            mAdvanceHistoryStatus.setVisibility(View.INVISIBLE);
        } else if ("3".equals(loanType)) {
            String overdued = historyResult.getOverdued();
            mAdvanceHistoryStatus.setTextColor(mActivity.getResources().getColor(R.color.common_bg_FFFF7900));
            boolean isAdvanceType = traverseAdvanceStatus(historyResult.getOrderItemHistoryResults());
            // The "逾期" text set here is always replaced by one of the two inner branches. Mixed
            // instalments give "部分逾期" and keep the total dark. Otherwise the text becomes "已逾期"
            // and the total turns orange.
            if ("1".equals(overdued)) {
                mAdvanceHistoryStatus.setText("逾期");
                if (isAdvanceType) {
                    mAdvanceHistoryStatus.setText("部分逾期");
                    mAdvanceHistoryStatus.setTextColor(mActivity.getResources().getColor(R.color.white));
                    mRepayMoneyAllTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_FF333333));
                    mAdvanceHistoryStatus.setBackgroundResource(R.drawable.common_round_rectangle_bg86_5);
                } else {
                    mAdvanceHistoryStatus.setText("已逾期");
                    mAdvanceHistoryStatus.setTextColor(mActivity.getResources().getColor(R.color.white));
                    mRepayMoneyAllTv.setTextColor(mActivity.getResources().getColor(R.color.common_bg_FFFF7900));
                    mAdvanceHistoryStatus.setBackgroundResource(R.drawable.common_round_rectangle_bg86_5);
                }
            } else if ("0".equals(overdued)) {
                mAdvanceHistoryStatus.setText("将逾期");
                mAdvanceHistoryStatus.setTextColor(mActivity.getResources().getColor(R.color.common_bg_FFFF7900));
                mAdvanceHistoryStatus.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            }
            mListRecycler.setVisibility(View.VISIBLE);
        } else if ("4".equals(loanType)) {
            mNullAdvanceLinear.setVisibility(View.VISIBLE);
            mAdvanceHistoryLinear.setVisibility(View.GONE);
            mAdvanceUserLinear.setVisibility(View.GONE);
            index1.setVisibility(View.GONE);
            mListRecycler.setVisibility(View.GONE);
        }
        try {
            // createTime is parsed as a long timestamp. On failure the date view is made INVISIBLE
            // and the rest of the fields are still filled.
            long timestamp = Long.parseLong(historyResult.getCreateTime());
            String dateToStr = TimeUtil.getDateToStr(new Date(timestamp));
            mRepaymentTypeTv.setText(dateToStr);
        } catch (Exception e) {
            mRepaymentTypeTv.setVisibility(View.INVISIBLE);
        }
        mRepaymentMoneyTv.setText(TextUtils.isEmpty(historyResult.getBorrowBalance()) ? "" : historyResult.getBorrowBalance());
        mReturnedPrincipalTv.setText(TextUtils.isEmpty(historyResult.getAlreadyRepay()) ? "" : historyResult.getAlreadyRepay());
        mServiceFeeAlreadyPaidTv.setText(TextUtils.isEmpty(historyResult.getAlreadyPoundage()) ? "" : historyResult.getAlreadyPoundage());
        // The liquidated-damages row depends only on the whole order's overdued flag, whatever the
        // status code is.
        if ("1".equals(historyResult.getOverdued())) {
            mLiquidatedDamagesRe.setVisibility(View.VISIBLE);
            mLiquidatedDamagesTv.setText(TextUtils.isEmpty(historyResult.getAlreadyBreachMoney()) ? "" : historyResult.getAlreadyBreachMoney());
        } else {
            mLiquidatedDamagesRe.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the list holds both kinds of instalments. For example, itemOverdued
     * values "0","1","1" give counts 1 and 2 and return true, while "1","1" return false. A null
     * or empty list returns false. It receives the unfiltered list, so status "4" instalments are
     * counted too.
     */
    private boolean traverseAdvanceStatus(List<AdvanceHistoryListItemBean> orderItemHistoryResults) {
        boolean isAdvanceType = false;
        if (orderItemHistoryResults != null) {
            int willOverdueType = 0;
            int overdueType = 0;
            for (AdvanceHistoryListItemBean bean : orderItemHistoryResults) {
                // Any value other than "0", including null, counts as overdue.
                if ("0".equals(bean.getItemOverdued())) {
                    willOverdueType++;
                } else {
                    overdueType++;
                }
            }
            if (willOverdueType > 0 && overdueType > 0) {
                isAdvanceType = true;
            }
        }
        return isAdvanceType;
    }

    @Override
    protected void initData() {
        // The history reply handler dismisses this wait dialog.
        UIUtil.showWaitDialog(mActivity);
        // 查询
        AdvanceModuleMgr.getInstance().queryHistoryList(id, AdvanceHistoryDetailActivity.class.hashCode());
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra(ORDER_DETAIL_BEAN)) {
            id = intent.getStringExtra(ORDER_DETAIL_BEAN);
        }
        // A missing extra and an empty string both reach this branch.
        if (TextUtils.isEmpty(id)) {
            UIUtil.showToast(mActivity, "非法请求");
            mActivity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getLayoutId. Without it, EventBus keeps delivering events
        // to the finished activity.
        EventBus.getDefault().unregister(mActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advance_desc_linear:
                UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_advance_info_click");
                // The list is null before the repayment reply arrives, so a tap before then does
                // nothing.
                if (list != null && list.size() > 0) {
                    RepayDetailDialog dialog = new RepayDetailDialog(mContext, "还款记录", "", list);
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    // 获取我的预支历史列表返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdvanceHistoryListResponse response) {
        // Replies tagged with any other _type are ignored, and their wait dialog is left alone.
        if (AdvanceHistoryDetailActivity.class.hashCode() == response._type) {
            UIUtil.dismissDlg();
            if (UIUtil.showHttpException(mActivity, response)) {
                return;
            }
            // Only a code of "1000" counts as success. Any other code, or a null response, falls
            // to the toast branch. A successful reply whose result list is empty or null shows
            // nothing. The wait dialog shown in initData is dismissed on every reply and shown
            // again for the repayment query.
            if (response != null && "1000".equals(response.code)) {
                if (response.getResult() != null) {
                    List<AdvanceHistoryListBean> result = response.getResult();
                    if (result != null && result.size() > 0) {
                        // Only the first order in the result is shown. Any further entries are
                        // ignored.
                        historyResult = result.get(0);
                        orderItemHistoryResultsOld = historyResult.getOrderItemHistoryResults();
                        if (orderItemHistoryResultsOld == null) {
                            orderItemHistoryResultsOld = new ArrayList<>();
                        }
                        // Instalments whose item status is "4" are dropped from the visible list.
                        // The "Old" list keeps every instalment and is used later for the
                        // repayment query. A null instalment list is treated as empty.
                        for (AdvanceHistoryListItemBean bean : orderItemHistoryResultsOld) {
                            if (!"4".equals(bean.getItmeStatus())) {
                                orderItemHistoryResultsNew.add(bean);
                            }
                        }
                        // changeUI runs after the list is filled, because the status branch then
                        // decides whether the list is visible.
                        adapter.addList(orderItemHistoryResultsNew);
                        changeUI();
                        // 查询还款记录
                        UIUtil.showWaitDialog(mActivity);
                        // Ids are joined with a trailing comma. Ids 11 and 12 give "11,12,", and
                        // no instalments give "".
                        String repayItems = "";
                        for (AdvanceHistoryListItemBean bean : orderItemHistoryResultsOld) {
                            repayItems += bean.getItemId() + ",";
                        }
                        AdvanceModuleMgr.getInstance().queryRepaymentDetail(repayItems);
                    }
                }
            } else {
                String msg = "获取信息失败,请检查网络";
                if (!StringUtil.isBlank(response.msg)) {
                    msg = response.msg;
                }
                UIUtil.showToast(mActivity, msg);
            }
        }
    }

    // 获取还款历史列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdvanceHistoryRepaymentResponse response) {
        // Unlike the history handler, this one does not compare response._type. It reacts to every
        // AdvanceHistoryRepaymentResponse delivered while the activity is registered.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }
        if (response != null && "1000".equals(response.code)) {
            if (response.getResult() != null) {
                List<AdvanceHistoryRepaymentItemBean> result = response.getResult();
                // The list is recreated only when getResult() is non-null. Otherwise it keeps its
                // previous value, null on the first reply, and the check below shows "无".
                list = new ArrayList<>();
                if (result != null) {
                    for (AdvanceHistoryRepaymentItemBean bean : result) {
                        RepayDetailBean repayDetailBean = new RepayDetailBean();
                        //主动还款 : 1, 系统扣款 : 2
                        String repaymentNode = bean.getRepaymentNode();
                        String position00 = "";
                        // Node codes other than "1" and "2" leave the label empty, and the record
                        // is still kept.
                        if ("2".equals(repaymentNode)) {
                            position00 = "系统扣款";
                        } else if ("1".equals(repaymentNode)) {
                            position00 = "主动还款";
                        }
                        repayDetailBean.setPosition00(position00);
                        try {
                            // Records whose amount is zero, negative or unparsable are dropped
                            // entirely. A null amount makes parseFloat throw and lands in the
                            // catch. For example, "0" is skipped and "25.5" becomes "25.5元".
                            if (Float.parseFloat(bean.getRepaymentMoney()) <= 0) {
                                continue;
                            }
                        } catch (Exception e) {
                            continue;
                        }
                        repayDetailBean.setPosition01(bean.getRepaymentMoney() + "元");
                        try {
                            // createDate is parsed as a long timestamp. If parsing fails, the date
                            // is left empty and the record is kept.
                            long timestamp = Long.parseLong(bean.getCreateDate());
                            repayDetailBean.setPosition10(TimeUtil.getDateToStr(new Date(timestamp)));
                        } catch (Exception e) {
                            repayDetailBean.setPosition10("");
                        }
                        repayDetailBean.setPosition11(bean.getText());
                        list.add(repayDetailBean);
                    }
                }
            }
            // When no usable record remains, the row shows "无" and its arrow is hidden. onClick's
            // own size check then keeps the dialog from opening.
            if (list == null || (list != null && list.size() <= 0)) {
                isHavaHistory = false;
                mRepayInfoTv2.setText("无");
                mRepayInfoIma.setVisibility(View.INVISIBLE);
            }
        } else {
            String msg = "获取信息失败,请检查网络";
            if (!StringUtil.isBlank(response.msg)) {
                msg = response.msg;
            }
            UIUtil.showToast(mActivity, msg);
        }
    }
}
