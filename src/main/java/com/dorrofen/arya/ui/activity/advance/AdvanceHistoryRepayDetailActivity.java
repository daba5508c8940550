/*
 * Shows the details of one repayment. It takes a repayment id from the launching intent, asks
 * AdvanceModuleMgr for the detail, and receives the answer as a RepaymentHistoryDetailResponse
 * posted on EventBus. The subscriber checks the response code and hands the result to changeUI.
 * changeUI fills the header texts and loads the rows with a positive amount into a RecyclerView,
 * and tapping a row opens AdvanceHistoryDetailActivity for that row's parent order. The screen
 * registers with EventBus in getLayoutId and unregisters in onDestroy, so responses reach it only
 * during that span.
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
import com.dorrofen.arya.ui.activity.advance.api.bean.RepayHistoryDetailListBeanResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.RepaymentHistoryDetailBean;
import com.dorrofen.arya.ui.activity.advance.api.bean.RepaymentHistoryDetailResponse;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 还款详情
 */
public class AdvanceHistoryRepayDetailActivity extends NewBaseActivity {

    /**
     * Set to this in getLayoutId; the later setup methods and all callbacks use it as their
     * context, so getLayoutId has to run before them.
     */
    private Activity mActivity;

    /**
     * Intent extra key under which the caller passes the repayment id as a String.
     */
    public static final String PARAM_INTENT = "param_Intent";

    private String id;//还款ID

    private TitleBar mTitle;
    private TextView mRepayDescTv;
    private TextView mRepayMoneyTv;
    private TextView mRepayDesc2Tv;
    private RecyclerView mListRecycler;

    /**
     * Row data read by the bind and click callbacks at call time; changeUI replaces this reference
     * with the filtered server list.
     */
    private List<RepayHistoryDetailListBeanResponse> list = new ArrayList<>();

    private RecyclerViewNotHeadFootAdapter adapter;

    @Override
    protected int getLayoutId() {
        mActivity = this;
        //注册订阅者
        if(!EventBus.getDefault().isRegistered(mActivity)){
            EventBus.getDefault().register(mActivity);
        }
        UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_history_repay_detail_page");
        return R.layout.activity_advance_history_repay_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in getLayoutId so the bus stops delivering to, and holding,
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(mActivity);
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mTitle.setLeftClickFinish(mActivity);
        mTitle.setTitle("还款详情");
        mRepayDescTv = (TextView) findViewById(R.id.repay_desc_tv);
        mRepayMoneyTv = (TextView) findViewById(R.id.repay_money_tv);
        mRepayDesc2Tv = (TextView) findViewById(R.id.repay_desc_2_tv);
        mListRecycler = (RecyclerView) findViewById(R.id.list_recycler);
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        if(intent.hasExtra(PARAM_INTENT)){
            id = intent.getStringExtra(PARAM_INTENT);
        }
        // A missing extra leaves id null, and an empty one stays empty; either way the user sees a
        // toast and the screen closes.
        if (TextUtils.isEmpty(id)) {
            UIUtil.showToast(mActivity, "非法请求");
            finish();
        }

    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mListRecycler.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new RecyclerViewNotHeadFootAdapter<RepayHistoryDetailListBeanResponse>(list, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.item_repay_detail_list, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                // Reads the activity's list field rather than the list given to the constructor,
                // so it follows the reference that changeUI assigns.
                RepayHistoryDetailListBeanResponse rhdlb = AdvanceHistoryRepayDetailActivity.this.list.get(position);
                holder.setText(R.id.advance_money_tv, rhdlb.getRepaymentMoney() + "元");
                holder.setText(R.id.poundage_tv, rhdlb.getBorrowBlance() + "元");
                TextView need_repay_desc_tv = (TextView) holder.getView(R.id.breach_money_tv);
                // The loan date arrives as a millisecond epoch string, for example
                // "1500000000000", parsed to a long and formatted by TimeUtil; a null or
                // non-numeric value throws, and the view turns invisible while keeping its space
                // in the row.
                try {
                    String loanDate = rhdlb.getLoanDate();
                    long loanDateLong = Long.parseLong(loanDate);
                    String dateToStr = TimeUtil.getDateToStr(new Date(loanDateLong));
                    need_repay_desc_tv.setText(dateToStr);
                } catch (Exception e) {
                    need_repay_desc_tv.setVisibility(View.INVISIBLE);
                }
                TextView need_repay_money_tv = (TextView) holder.getView(R.id.need_repay_desc_tv);
                // Same parsing for the planned repayment date, shown in the need_repay_desc_tv
                // view.
                try {
                    String planRepaydate = rhdlb.getPlanRepaydate();
                    long repayDateLong = Long.parseLong(planRepaydate);
                    String dateToStr = TimeUtil.getDateToStr(new Date(repayDateLong));
                    need_repay_money_tv.setText(dateToStr);
                } catch (Exception e) {
                    need_repay_money_tv.setVisibility(View.INVISIBLE);
                }

            }
        };
        mListRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mListRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerViewNotHeadFootAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Opens the detail screen for the order this repayment row belongs to, passing its
                // parent order id under the key "order_detail_bean".
                RepayHistoryDetailListBeanResponse rhdlb = list.get(position);
                Intent intent = new Intent(mActivity, AdvanceHistoryDetailActivity.class);
                intent.putExtra("order_detail_bean", rhdlb.getParentOrderId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The wait dialog stays up until onEventMainThread dismisses it when the response arrives.
        UIUtil.showWaitDialog(mActivity);
        // The request does not return the data here; the result comes back as an event handled by
        // onEventMainThread.
        AdvanceModuleMgr.getInstance().repaymentDetail(id);

    }

    private void changeUI(RepaymentHistoryDetailBean result) {

        // A null result only shows a toast, leaving the header texts and the list as they were.
        if (result == null) {
            //获取数据失败
            UIUtil.showToast(mActivity, "获取记录失败稍后尝试");
            return;
        }
        //时间戳
        try {
            // The repayment time is a millisecond epoch string; if it fails to parse, the header
            // reads just "还款" with no date.
            String time = result.getTime();
            long timeLong = Long.parseLong(time);
            String timestampDesc = TimeUtil.getDateToStr(new Date(timeLong));
            mRepayDescTv.setText(timestampDesc + "还款");

        } catch (Exception e) {
            mRepayDescTv.setText("还款");
        }
        //还款全金额
        String repaymentMoney = result.getRepaymentMoney();
        // An empty amount gives a blank view instead of "元" on its own.
        mRepayMoneyTv.setText(TextUtils.isEmpty(repaymentMoney) ? "" : repaymentMoney + "元");
        //对应多少笔预支金额
        String count = result.getCount();
        // A count of "3" yields "对应 3笔 预支金额"; a null count is printed as "null" by String.format.
        String tmp = String.format("对应 %s笔 预支金额", count);
        mRepayDesc2Tv.setText(tmp);
        //还款明细，去掉还款金额不大于0的记录
        list = result.getList();
        // Each row's amount is parsed as a float, and a null or unparsable value counts as 0; rows
        // at or below 0 are removed through the iterator, so "12.5" stays while "0", "-1" and
        // "abc" go, and this changes the list object the result returned.
        Iterator<RepayHistoryDetailListBeanResponse> iterator = list.iterator();
        while (iterator.hasNext()) {
            float repaymentMoneyF;
            try {
                repaymentMoneyF = Float.parseFloat(iterator.next().getRepaymentMoney());
            } catch (Exception e) {
                repaymentMoneyF = 0f;
            }
            if(repaymentMoneyF <=0.0f){
                iterator.remove();
            }
        }
        // Gives the filtered rows to the adapter after the header is filled.
        adapter.addList(list);

    }

    //还款明细
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RepaymentHistoryDetailResponse response) {
        // The dialog is dismissed before any check, so it closes on every outcome, including the
        // early return below.
        UIUtil.dismissDlg();
        // When showHttpException returns true, handling stops here.
        if(UIUtil.showHttpException(mActivity, response)){
            return;
        }
        // "1000" is treated as success; any other code shows the server's msg, or a default text
        // when msg is empty.
        if (null != response && "1000".equals(response.getCode())) {
            RepaymentHistoryDetailBean result = response.getResult();
            changeUI(result);
        } else {
            String dialogStr = "获取记录失败稍后尝试";
            if (!TextUtils.isEmpty(response.msg)) {
                dialogStr = response.msg;
            }
            UIUtil.showToast(mActivity, dialogStr);
        }
    }

}
