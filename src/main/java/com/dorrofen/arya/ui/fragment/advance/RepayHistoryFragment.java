/*
 * Shows the repayment history in the same layouts as the advance list, one row per repayment with
 * its date, a minus-signed amount and how it was repaid. onStart and each unhide show a wait
 * dialog and call AdvanceModuleMgr.repaymentHistoryList; the RepaymentHistoryListResponse event
 * then dismisses the dialog and passes the result, or null on failure, to setHide, which switches
 * between the list and the empty view and feeds the adapter. Tapping a row opens
 * AdvanceHistoryRepayDetailActivity with the record's id. Unlike the advance list, responses are
 * not filtered by a request tag.
 */
package com.dorrofen.arya.ui.fragment.advance;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.BaseFragment;
import com.dorrofen.arya.ui.activity.advance.AdvanceHistoryRepayDetailActivity;
import com.dorrofen.arya.ui.activity.advance.api.AdvanceModuleMgr;
import com.dorrofen.arya.ui.activity.advance.api.bean.RepaymentHistoryListBean;
import com.dorrofen.arya.ui.activity.advance.api.bean.RepaymentHistoryListResponse;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 还款历史记录
 */

public class RepayHistoryFragment extends BaseFragment {

    private RecyclerView listView;
    private Activity mActivity;
    private TextView nullDesc;
    /**
     * linearLayout and nullContentExpression are looked up from the same id,
     * ima_no_content_expression; only linearLayout is used to toggle the empty state.
     */
    private LinearLayout linearLayout;
    private LinearLayout nullContentExpression;
    private RecyclerViewNotHeadFootAdapter adapter;
    /**
     * Row source read by position in the bind and click callbacks; setHide replaces it only when a
     * non-empty list arrives.
     */
    private List<RepaymentHistoryListBean> result = new ArrayList<>();

    /**
     * Does nothing until initView has set both views. A null or empty list shows the empty layout
     * and keeps the old rows in result; a list with at least one entry becomes result, goes to
     * adapter.addList and makes the list visible.
     */
    public void setHide(List<RepaymentHistoryListBean> result) {
        if (linearLayout != null && listView != null) {
            if (result != null) {
                if (result.size() <= 0) {
                    linearLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    linearLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    this.result = result;
                    adapter.addList(result);
                }
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The isRegistered guard matters because getLayoutId may already have registered this
     * fragment, and onStart runs again on every restart.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UIUtil.showWaitDialog(mActivity);
        AdvanceModuleMgr.getInstance().repaymentHistoryList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // This shows the wait dialog and requests the list again; the response dismisses it.
            UIUtil.showWaitDialog(mActivity);
            AdvanceModuleMgr.getInstance().repaymentHistoryList();
        }
    }

    /**
     * Captures the host activity and registers for events before the view exists; the matching
     * check in onStart prevents a second registration.
     */
    @Override
    public int getLayoutId() {
        mActivity = getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_advance_history;
    }

    /**
     * Unregistering happens only here, so the fragment keeps receiving responses while stopped or
     * hidden.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rows reuse item_advance_history; bind and click both read from the result field, which
     * setHide may have replaced since construction.
     */
    protected void initAdapter() {
        listView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new RecyclerViewNotHeadFootAdapter<RepaymentHistoryListBean>(result, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, View.inflate(mActivity, R.layout.item_advance_history, null));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                RepaymentHistoryListBean repaymentHistoryListBean = result.get(position);
                String date = repaymentHistoryListBean.getDate();
                TextView advance_time = (TextView) holder.getView(R.id.advance_history_time);
                // date must be a decimal string of epoch milliseconds; null or non-numeric text
                // makes Long.parseLong throw, which is caught and hides the time view instead.
                try {
                    long longDate = Long.parseLong(date);
                    String timestr = TimeUtil.getDateToStr2(new Date(longDate));
                    advance_time.setText(timestr);
                } catch (Exception e) {
                    advance_time.setVisibility(View.INVISIBLE);
                }
                TextView advance_history_type = (TextView) holder.getView(R.id.advance_history_type);
                // The amount gets a minus prefix, so a repayment of 300 shows as "-300".
                holder.setText(R.id.advance_history_money,"-"+String.valueOf(repaymentHistoryListBean.getRepaymetMoney()));
                TextView advance_history_status = (TextView) holder.getView(R.id.advance_history_status);
                // Repayment rows hide the status column of the shared item layout, so the status
                // text is never set here.
                advance_history_status.setVisibility(View.GONE);
                advance_history_status.setTextColor(mActivity.getResources().getColor(R.color.text_color_FF686868));
                // Mode "1" labels an active repayment and mode "2" a system deduction; any other
                // mode leaves the type text the holder already had.
                String repaymentMode = repaymentHistoryListBean.getRepaymentMode();
                if ("1".equals(repaymentMode)) {
                     advance_history_type.setText("主动还款");
                } else if ("2".equals(repaymentMode)) {
                    advance_history_type.setText("系统扣款");
                }
            }
        };
        listView.setLayoutManager(new LinearLayoutManager(mActivity));
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerViewNotHeadFootAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RepaymentHistoryListBean repaymentHistoryListBean = result.get(position);
                Intent intent = new Intent(mActivity, AdvanceHistoryRepayDetailActivity.class);
                // Passes the record's id under "param_Intent"; the activity, not the fragment,
                // starts the detail screen.
                intent.putExtra("param_Intent", repaymentHistoryListBean.getId());
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Builds the adapter and starts in the empty state; the list only appears once setHide
     * receives at least one row.
     */
    @Override
    protected void initView(View view) {
        linearLayout = (LinearLayout) view.findViewById(R.id.ima_no_content_expression);
        listView = (RecyclerView) view.findViewById(R.id.list);
        nullDesc = (TextView) view.findViewById(R.id.null_desc);
        nullDesc.setText("暂无还款记录");
        nullContentExpression = (LinearLayout) view.findViewById(R.id.ima_no_content_expression);
        initAdapter();
        linearLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    /**
     * No request tag is checked, so every RepaymentHistoryListResponse posted while this fragment
     * is registered is drawn here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RepaymentHistoryListResponse event) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, event)) {
            return;
        }
        // Any code other than "1000" counts as failure: setHide(null) shows the empty layout, and
        // the server's msg is toasted, or the default network-failure text when msg is blank.
        if (event == null || !"1000".equals(event.code)) {
            setHide(null);
            String msg = "获取信息失败,请检查网络";
            if(!StringUtil.isBlank(event.msg)) {
                msg = event.msg;
            }
            UIUtil.showToast(mActivity, msg);
        } else {
            // On code "1000" the result list goes to setHide, which chooses between the list and
            // the empty view.
            setHide(event.getResult());
        }
    }
}
