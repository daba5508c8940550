/*
 * Shows the user's advance-salary repayment plan: the total still to repay, any overdue total with
 * a button to pay it, a summary of overdue and due-soon items, and one row per planned repayment.
 * initData asks AdvanceModuleMgr for the plan, and the AdvanceRepaymentPlanResponse returns over
 * EventBus to onEventMainThread. That handler passes the result to changeUI for the header and
 * hands its items to the adapter. The result is kept in a field because the overdue button reads
 * its breach total later. Rows open AdvanceRepayPlanDetailActivity for their date, and an empty
 * plan or a failed request switches to the no-plan view.
 */
package com.dorrofen.arya.ui.activity.advance;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.advance.api.AdvanceModuleMgr;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceRepaymentPlanBean;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceRepaymentPlanItemBean;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceRepaymentPlanResponse;
import com.dorrofen.arya.ui.activity.web.WebSiteActivity;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.utils.UIUtil;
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
 * 还款计划页
 */
public class AdvanceRepaymentPlanActivity extends NewBaseActivity implements View.OnClickListener {
    // 顶部栏目
    TitleBar mTitle;
    private Activity mActivity;
    TextView mAdvanceSalaryAllTv;
    TextView mOverdueAllMoneyTv;
    TextView mRepayOverdueBut;
    RecyclerView mRecyclerList;
    ScrollView mRepaymentScroll ;
    LinearLayout mNotRepayPlanLinear ;
    TextView mRepayMoneyDetailDescTv ;

    /**
     * Latest successful plan, null until a response arrives; the overdue button becomes visible
     * only once this is set with a breach total above zero.
     */
    private AdvanceRepaymentPlanBean result;
    private RecyclerViewNotHeadFootAdapter adapter;
    /**
     * Rows of the plan; it starts empty for the adapter and is replaced by the result's items.
     */
    List<AdvanceRepaymentPlanItemBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        mActivity = this;

        // The guard stops repeated calls from registering this activity with EventBus twice.
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }

        UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_repayment_page");
        return R.layout.activity_advance_repayment_plan;
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mAdvanceSalaryAllTv = (TextView) findViewById(R.id.advance_salary_all_tv);
        mOverdueAllMoneyTv = (TextView) findViewById(R.id.overdue_all_money_tv);
        mRepayOverdueBut = (TextView) findViewById(R.id.repay_overdue_but);
        mRepayMoneyDetailDescTv = (TextView) findViewById(R.id.repay_money_detail_desc_tv);
        mRecyclerList = (RecyclerView) findViewById(R.id.recycler_list);
        mRepaymentScroll = (ScrollView) findViewById(R.id.repayment_scroll);
        mNotRepayPlanLinear = (LinearLayout) findViewById(R.id.not_repay_plan_linear);
        // iniListener uses mTitle and mRepayOverdueBut, so it must run after the lookups above.
        iniListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so a response that comes after the screen is destroyed is not delivered to
        // it.
        EventBus.getDefault().unregister(mActivity);
    }

    @Override
    protected void initData() {
        UIUtil.showWaitDialog(mActivity);
        // getQueryPlan shows the wait dialog again, and onEventMainThread dismisses it when the
        // response arrives.
        getQueryPlan();
    }

    /**
     * A null plan leaves the screen as it was, while a plan with no items switches to the no-plan
     * view and stops there.
     */
    private void changeUI(AdvanceRepaymentPlanBean result) {
        if (result == null) {
            return;
        }
        List<AdvanceRepaymentPlanItemBean> hisList = result.getItemResults();
        if (hisList == null || hisList.size() <= 0){
            // 没有还款记录啊
            isHavePlan(false);
            return;
        }
        isHavePlan(true);
        // 逾期总额
        if (result.getTotalBreachMoney() > 0){
            mRepayOverdueBut.setVisibility(View.VISIBLE);
            mOverdueAllMoneyTv.setVisibility(View.VISIBLE);
            mOverdueAllMoneyTv.setText(String.format("逾期总额：%s元",result.getTotalBreachMoney()));
        }else {
            mRepayOverdueBut.setVisibility(View.GONE);
            mOverdueAllMoneyTv.setVisibility(View.GONE);
        }
        // 待还总额
        String total = result.getTotalMoney() ;
        // An empty total leaves the amount view with its previous text.
        if (!TextUtils.isEmpty(total))
            mAdvanceSalaryAllTv.setText(total);

        int willOverdue = result.getWillOverdueCount();
        int overdue = result.getOverdueCount();
        // 显示有多少笔已经逾期，多少笔将逾期
        // 有逾期，又是将逾期
        if (willOverdue > 0 && overdue > 0){
            String resultStr = String.format("您有<font color=\"#FFFF7900\">%s笔</font>已经逾期，<font color=\"#FFFF7900\">%s笔</font>将逾期",overdue,willOverdue) ;
            mRepayMoneyDetailDescTv.setText(Html.fromHtml(resultStr));
            return;
        }
        // 只有将逾期
        if (willOverdue > 0){
            String resultStr = String.format("您有<font color=\"#FF7900\">%s笔</font>将逾期",willOverdue) ;
            mRepayMoneyDetailDescTv.setText(Html.fromHtml(resultStr));
        }
        // 只有已经逾期
        if (overdue > 0){
            String resultStr = String.format("您有<font color='#FF7900'>%s笔</font>已经逾期",overdue) ;
            mRepayMoneyDetailDescTv.setText(Html.fromHtml(resultStr));
        }

    }

    /**
     * Switches between the plan's scroll view and the empty-plan layout, so exactly one of them is
     * visible.
     */
    private void isHavePlan(boolean isPlan){
        if (isPlan){
            mRepaymentScroll.setVisibility(View.VISIBLE);
            mNotRepayPlanLinear.setVisibility(View.GONE);
        }else {
            mRepaymentScroll.setVisibility(View.GONE);
            mNotRepayPlanLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void init() {
        super.init();

    }

    @Override
    protected void initAdapter() {
        // The row list does not scroll vertically by itself.
        mRecyclerList.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        if (list == null) {
            list = new ArrayList<>();
        }
        adapter = new RecyclerViewNotHeadFootAdapter<AdvanceRepaymentPlanItemBean>(list, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.item_repayplan, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                // A null item returns early, so that row keeps the views from its previous
                // binding.
                AdvanceRepaymentPlanItemBean bean = list.get(position);
                if (bean == null)
                    return;
                try {
                    // planRepaydate is a millisecond timestamp string; if it is missing or not
                    // numeric, the date label is blank instead of failing the bind.
                    String time = bean.getPlanRepaydate();
                    String dateStr = TimeUtil.MM_DD_(new Date(Long.parseLong(time)));
                    holder.setText(R.id.info_desc_tv,String.format("%s 待还",dateStr));
                }catch (Exception e){
                    holder.setText(R.id.info_desc_tv,"");
                }

                TextView desc = holder.getView(R.id.desc);
                // Rows without text hide the description view but keep its space.
                if (TextUtils.isEmpty(bean.getText())) {
                    desc.setVisibility(View.INVISIBLE);
                } else {
                    desc.setVisibility(View.VISIBLE);
                    desc.setText(bean.getText());
                }
                TextView bt = holder.getView(R.id.repay_status_tv);
                TextView moneyTv = holder.getView(R.id.info_money_tv) ;
                moneyTv.setText(bean.getMoney() + "元");

                String overdued = bean.getStatus();
                String overdued2 = bean.getOverdued();
                int overduedColor = mActivity.getResources().getColor(R.color.common_bg_FFFF7900);
                // Status 3 with overdued 1 is overdue (filled badge, white text), and status 3
                // with overdued 0 is due soon (outlined badge). Any other row hides the badge and
                // shows the amount in the normal text colour.
                if ("3".equals(overdued) && "1".equals(overdued2)) {
                    bt.setBackgroundResource(R.drawable.common_round_rectangle_bg86_5);
                    bt.setText("逾期");
                    bt.setTextColor(mActivity.getResources().getColor(R.color.white));
                    moneyTv.setTextColor(overduedColor);
                } else if ("3".equals(overdued) && "0".equals(overdued2)) {
                    bt.setText("将逾期");
                    bt.setBackgroundResource(R.drawable.common_round_rectangle_stroke_bg86_5);
                    bt.setTextColor(overduedColor);
                    moneyTv.setTextColor(overduedColor);
                }else {
                    bt.setVisibility(View.GONE);
                    moneyTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_FF212445));

                }
            }
        };
        mRecyclerList.setAdapter(adapter);
        // A row opens the day's detail and passes its planned repay date under PARAM_INTENT; the
        // detail screen parses that date as a millisecond timestamp and queries with it.
        adapter.setOnItemClickListener(new RecyclerViewNotHeadFootAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                AdvanceRepaymentPlanItemBean itemBean = list.get(pos);
                Intent it = new Intent(mActivity, AdvanceRepayPlanDetailActivity.class);
                it.putExtra(AdvanceRepayPlanDetailActivity.PARAM_INTENT,itemBean.getPlanRepaydate());
                startActivity(it);
            }
        });
    }

    /**
     * Sets the title, the help button and the overdue button's listener; the help button opens the
     * anticipate_wages help page in WebSiteActivity.
     */
    protected void iniListener() {
        mTitle.setTitle("还款计划");
        mTitle.setLeftClickFinish(mActivity);
        mTitle.setRightTextButton("帮助说明", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_repayment_help_click");
                jumpWeb(BaseApi.SERVER_RES_HELPINSTRUCTION_URL + "?type=anticipate_wages");
            }
        });
        mTitle.setmRightTvSize(12);
        mRepayOverdueBut.setOnClickListener(this);
    }

    private void getQueryPlan() {
        UIUtil.showWaitDialog(mActivity) ;
        // The plan is not returned here; it arrives later as an AdvanceRepaymentPlanResponse over
        // EventBus.
        AdvanceModuleMgr.getInstance().queryRepaymentPlan();
    }

    private void jumpWeb(String url) {
        Intent intent1 = new Intent(mActivity, WebSiteActivity.class);
        intent1.putExtra("param_wap_url", url);
        startActivity(intent1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdvanceRepaymentPlanResponse response) {
        UIUtil.dismissDlg();

        // When showHttpException returns true, the handler stops and leaves the views unchanged.
        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }
        // Code 1000 is success: changeUI fills the header, then the result's items replace list
        // and are added to the adapter. A null result changes nothing.
        if (response != null && "1000".equals(response.code)) {
            result = response.getResult();
            changeUI(result);
            if (result != null) {
                list = result.getItemResults();
                adapter.addList(list);
            }
        } else {
            // Any other code shows the no-plan view and a toast with the server's message, or a
            // network hint when that message is blank.
            isHavePlan(false);
            String msg = !StringUtil.isBlank(response.msg) ? response.msg : "获取信息失败,请检查网络";
            UIUtil.showToast(mActivity, msg);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.repay_overdue_but:
                UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_clearing_overded_click");
                Intent it = new Intent(mActivity,AdvanceRepayPayActivity.class) ;
                // Passes the overdue total from the last result to the payment screen as
                // repay_salary.
                it.putExtra("repay_salary",result.getTotalBreachMoney());
                startActivity(it);
                break;
        }
    }
}
