/*
 * Shows the repayment items due on one day of an advance-salary plan. The day arrives as a
 * millisecond timestamp string in the PARAM_INTENT extra. init checks that value and puts it in
 * the title, and initData requests the day's detail through AdvanceModuleMgr. The answer comes
 * back as an AdvanceRepayPlanDetailResponse over EventBus on the main thread, and changeUI then
 * fills the total, an overdue note and the item list. Tapping an item opens its order history; the
 * activity is registered with EventBus from getLayoutId until onDestroy, so responses reach it
 * only in that span.
 */
package com.dorrofen.arya.ui.activity.advance;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.advance.api.AdvanceModuleMgr;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceRepayPlanDetailBean;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceRepayPlanDetailItemBean;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceRepayPlanDetailResponse;
import com.dorrofen.arya.utils.ListUtils;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdvanceRepayPlanDetailActivity extends NewBaseActivity {
    private Activity mActivity;

    TitleBar mTitle;
    TextView mRepayDescTv;
    TextView mRepayMoneyTv;
    TextView mRepayDesc2Tv;
    RecyclerView mListRecycler;
    private RecyclerViewNotHeadFootAdapter adapter;
    /**
     * Items for the chosen day; it starts empty so the adapter can be built before data arrives,
     * and changeUI replaces it with the server's list.
     */
    private List<AdvanceRepayPlanDetailItemBean> list = new ArrayList<>();

    /**
     * Intent extra key for the day to show; the value must be a millisecond timestamp string,
     * which is what AdvanceRepaymentPlanActivity sends from an item's planned repay date.
     */
    public static final String PARAM_INTENT = "param_Intent" ;
    /**
     * Raw extra value; it stays null when the extra is absent, and init treats that the same as an
     * empty string.
     */
    private String dateStr ;
    @Override
    protected int getLayoutId() {
        mActivity = this;
        // The isRegistered check keeps a repeated call from registering this activity with
        // EventBus twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(mActivity)){
            EventBus.getDefault().register(mActivity);
        }

        UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_repayment_info_page");
        return R.layout.activity_advance_repay_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so a response that arrives after the screen is destroyed is not delivered to
        // it.
        EventBus.getDefault().unregister(mActivity);
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mRepayDescTv = (TextView) findViewById(R.id.repay_desc_tv);
        mRepayMoneyTv = (TextView) findViewById(R.id.repay_money_tv);
        mRepayDesc2Tv = (TextView) findViewById(R.id.repay_desc_2_tv);
        mListRecycler = (RecyclerView) findViewById(R.id.list_recycler);
        mTitle.setLeftClickFinish(mActivity);
        // Default title; init replaces it with the day's date when the extra parses as a number.
        mTitle.setTitle("还款详情");
    }

    @Override
    protected void init() {
        super.init();
        Intent it = getIntent();
        if(it.hasExtra(PARAM_INTENT)) {
            dateStr = it.getStringExtra(PARAM_INTENT);
        }
        // An absent or empty day leaves nothing to query, so the screen shows an error toast and
        // closes.
        if (TextUtils.isEmpty(dateStr)){
            UIUtil.showToast(mActivity,"非法请求");
            finish();
            return;
        }
        // If parsing fails, the default title from initView stays; this relies on initView having
        // already set mTitle.
        try {
            long dateLong = Long.parseLong(dateStr);
            // The title becomes the date formatted by TimeUtil.MM_DD_ followed by 待还 (due).
            mTitle.setTitle(TimeUtil.MM_DD_(new Date(dateLong))+"待还");

        }catch (Exception e){
            // 转转LONG 失败
        }

    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // This manager has vertical scrolling turned off, but the setLayoutManager call further
        // down replaces it.
        mListRecycler.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        if (list == null) {
            list = new ArrayList<>();
        }
        adapter = new RecyclerViewNotHeadFootAdapter<AdvanceRepayPlanDetailItemBean>(list, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.item_repay_plan_detail_list, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                // Each row shows the amount with a 元 suffix, the item text, and its advance date,
                // with a missing date shown as blank.
                AdvanceRepayPlanDetailItemBean bean = list.get(position);
                holder.setText(R.id.repayment_money_tv,bean.getMoney()+"元");
                holder.setText(R.id.repayment_desc_tv,bean.getText());

                TextView mNeedRepayDescTv = holder.getView(R.id.need_repay_desc_tv);
                // If reading or setting the date throws, the date view is hidden but keeps its
                // space (INVISIBLE, not GONE).
                try {
                    mNeedRepayDescTv.setText(TextUtils.isEmpty(bean.getAdvanceDate())? "" : bean.getAdvanceDate());
                }catch (Exception e){
                    mNeedRepayDescTv.setVisibility(View.INVISIBLE);
                }
            }
        };
        // This second manager replaces the non-scrolling one set above, so the list uses a default
        // LinearLayoutManager.
        mListRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mListRecycler.setAdapter(adapter);
        // Tapping a row opens the order's history detail, passing the item's order id under the
        // key order_detail_bean.
        adapter.setOnItemClickListener(new RecyclerViewNotHeadFootAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                AdvanceRepayPlanDetailItemBean bean = list.get(pos);
                Intent it = new Intent(mActivity,AdvanceHistoryDetailActivity.class) ;
                it.putExtra("order_detail_bean",bean.getOrderId());
                startActivity(it);
            }
        });
    }

    @Override
    protected void initData() {
        // The wait dialog stays up until onEventMainThread dismisses it when the response arrives.
        UIUtil.showWaitDialog(mActivity);
        // TimeUtil.getYMD converts the timestamp string into the date form the request takes; the
        // result arrives later over EventBus and is not returned here.
        AdvanceModuleMgr.getInstance().repaymentPlanDetail(TimeUtil.getYMD(dateStr));

    }

    /**
     * Fills the header and list from a successful response; a null result only shows a toast and
     * leaves the screen empty.
     */
    private void changeUI(AdvanceRepayPlanDetailBean result){
        if (result == null){
            UIUtil.showToast(mActivity,"获取记录失败稍后尝试");
            return;
        }
        mRepayMoneyTv.setText(result.getTotalMoney());
        // Replaces the field with the server's item list, which is what both the scan below and
        // the adapter receive.
        list = result.getItemList();
        // Both count fields are strings that must parse as integers; the item scan runs only when
        // at least one item is overdue or about to be.
        if (Integer.parseInt(result.getOverdueCount()) > 0 || Integer.parseInt(result.getWillOverdueCount()) > 0){
            // 逾期标志
            String mSign = "0";
            // 逾期最后一天
            long lastDay = 0;
            // mSign ends as 0 when no status-3 item is found, 1 when only due-soon items (overdued
            // 0) are found, and 2 once an overdue item (overdued 1) is seen. lastDay keeps the
            // smallest lastDate among due-soon items, with 0 meaning none yet; for example,
            // lastDates 1700 and 1500 leave 1500.
            if (!ListUtils.isEmpty(list)){
                for (int i = 0; i < list.size() ; i++) {
                    AdvanceRepayPlanDetailItemBean dItemBean = list.get(i);
                    String dStatus = dItemBean.getStatus();
                    // Only items with status 3 take part in the overdue check.
                    if (!"3".equals(dStatus)){
                        continue;
                    }
                    // 是否逾期
                    String dOverDue = dItemBean.getOverdued();
                    if ("0".equals(dOverDue)){
                        mSign = "1";
                        // lastDate must be a millisecond timestamp string.
                        long tLastDay = Long.parseLong(dItemBean.getLastDate());
                        if (lastDay > 0){
                            // 以最小值显示
                            if (tLastDay >= lastDay){
                                continue;
                            }else {
                                lastDay = tLastDay ;
                            }
                        }else {
                            lastDay = tLastDay ;
                        }
                    }else if ("1".equals(dOverDue)){
                        // An overdue item outranks any due-soon one, so the scan stops at the
                        // first overdue item.
                        mSign = "2" ;
                        break;
                    }
                }
                // With mSign 0, the second description line keeps its layout text.
                if ("2".equals(mSign)){
                    mRepayDesc2Tv.setText("已逾期");
                    mRepayDesc2Tv.setTextColor(mActivity.getResources().getColor(R.color.white));
                    mRepayDesc2Tv.setBackgroundResource(R.drawable.common_round_rectangle_bg86_5);
                    mRepayMoneyTv.setTextColor(mActivity.getResources().getColor(R.color.common_bg_FFFF7900));
                }else if ("1".equals(mSign)){
                    // Shows the earliest last repayment day found in the scan.
                    mRepayDesc2Tv.setText(String.format("最后还款日: %s",TimeUtil.MM_DD_(new Date(lastDay))));
                    mRepayDesc2Tv.setTextColor(mActivity.getResources().getColor(R.color.common_bg_FFFF7900));
                }
            }
        }
        // This runs whether or not the overdue branch ran, so every non-null result fills the
        // list.
        adapter.addList(list);

    }

    /**
     * Handles the detail response on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdvanceRepayPlanDetailResponse response) {
        UIUtil.dismissDlg();
        // When showHttpException returns true, the handler stops here.
        if (UIUtil.showHttpException(mActivity,response)){
            return;
        }
        // Code 1000 means success; any other code shows the server's message, or a default text
        // when that message is empty.
        if (response != null && "1000".equals(response.getCode())){
            changeUI(response.getResult());
        }else {

            String msg = !TextUtils.isEmpty(response.msg)? response.msg : "获取记录失败稍后尝试";
            UIUtil.showToast(mActivity, msg);
        }
    }
}
