/*
 * Shows salary-advance records in a RecyclerView, swapping in an empty-state layout when there is
 * nothing to show. Each onStart, and each time the fragment is unhidden, it shows a wait dialog
 * and asks AdvanceModuleMgr for the history list, tagging the request with this class's hashCode.
 * The answer arrives later as an AdvanceHistoryListResponse event on the main thread, which
 * dismisses the dialog, checks the tag and fills the adapter. Tapping a row opens
 * AdvanceHistoryDetailActivity with that record's order id. EventBus registration happens in
 * onStart and is undone only in onDestroy.
 */
package com.dorrofen.arya.ui.fragment.advance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.BaseFragment;
import com.dorrofen.arya.ui.activity.advance.AdvanceHistoryDetailActivity;
import com.dorrofen.arya.ui.activity.advance.api.AdvanceModuleMgr;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceHistoryListBean;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceHistoryListResponse;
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
 * 预支历史记录列表
 */

public class AdvanceHistoryFragment extends BaseFragment {
    /**
     * Assigned only in getLayoutId; initAdapter, the wait dialog and the toasts all read it, so
     * they depend on getLayoutId having run before them.
     */
    private Activity mActivity;
    private TextView nullDesc;
    private RecyclerView listView;
    private LinearLayout linearLayout;
    private RecyclerViewNotHeadFootAdapter mAdapter;
    /**
     * Row source for the adapter; the bind and click callbacks index into this field by position,
     * and each successful response replaces it with the response's own list.
     */
    private List<AdvanceHistoryListBean> advanceSalaryDetailResultList = new ArrayList<>();
    public static final String ORDER_ID = "order_id";//数据传递的key值
    public int mNextRequestPage = 0;
    public int pageSize = 30;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Registration is guarded by isRegistered because onStart runs again every time the fragment
     * restarts, while unregistering happens only in onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UIUtil.showWaitDialog(mActivity);
        // The class hashCode travels with the request as its tag; onEventMainThread compares
        // event._type with the same value so that history responses sent for another requester are
        // not drawn here.
        AdvanceModuleMgr.getInstance().queryHistoryList("",AdvanceHistoryFragment.class.hashCode());
    }

    /**
     * Besides returning the layout id, captures the host activity into mActivity for later use.
     */
    @Override
    protected int getLayoutId() {
        mActivity = getActivity();
        return R.layout.fragment_advance_history;
    }

    /**
     * Binds the list, empty layout and empty text, builds the adapter, then starts in the empty
     * state until a response arrives.
     */
    @Override
    protected void initView(View view) {
        listView = (RecyclerView) view.findViewById(R.id.list);
        linearLayout = (LinearLayout) view.findViewById(R.id.ima_no_content_expression);
        nullDesc = (TextView) view.findViewById(R.id.null_desc);
        nullDesc.setText("暂无预支记录");
        initAdapter();
        changeList(false);
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again brings up the wait dialog and requests the list again; the
        // response dismisses it.
        if (!hidden) {
            UIUtil.showWaitDialog(mActivity);
            AdvanceModuleMgr.getInstance().queryHistoryList("",AdvanceHistoryFragment.class.hashCode());
        }
    }

    /**
     * Empty body, so this fragment writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }


    /**
     * A LinearLayoutManager gives a vertical list; the anonymous adapter creates rows from
     * item_advance_history and fills them from advanceSalaryDetailResultList.
     */
    protected void initAdapter() {
        listView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new RecyclerViewNotHeadFootAdapter<AdvanceHistoryListBean>(advanceSalaryDetailResultList, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, View.inflate(mActivity, R.layout.item_advance_history, null));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                AdvanceHistoryListBean advanceHistoryListBean = advanceSalaryDetailResultList.get(position);
                String createTime = advanceHistoryListBean.getCreateTime();
                TextView advance_time = (TextView) holder.getView(R.id.advance_history_time);
                // createTime must be a decimal string of epoch milliseconds for new Date(long);
                // null or text such as "abc" makes Long.parseLong throw, which is caught and hides
                // the time view rather than breaking the bind.
                try {
                    long longCreateTime = Long.parseLong(createTime);
                    String timestr = TimeUtil.getDateToStr2(new Date(longCreateTime));
                    advance_time.setText(timestr);
                } catch (Exception e) {

                    advance_time.setVisibility(View.INVISIBLE);
                }
                holder.setText(R.id.advance_history_type,"预支工资");
                // The balance is shown as its raw string with a plus sign, so a value of "500"
                // appears as "+500".
                holder.setText(R.id.advance_history_money,"+" +advanceHistoryListBean.getBorrowBalance());
                TextView advanceStatus = (TextView) holder.getView(R.id.advance_history_status);
                // The color is reset to grey on every bind before status 3 may switch it to
                // orange, so a recycled row does not keep the orange of an earlier overdue record.
                advanceStatus.setTextColor(mActivity.getResources().getColor(R.color.text_color_FF686868));
                String status = advanceHistoryListBean.getStatus();
                // Status codes map to labels: 0 and 1 share the in-progress label, 2 means in use,
                // 3 picks by overdued (0 about to be overdue, 1 overdue), 4 settled and 5 failed;
                // any other code, or status 3 with another overdued value, leaves the text the
                // holder already had.
                if ("1".equals(status)||"0".equals(status)) {
                    advanceStatus.setText("预支中");
                } else if ("2".equals(status)){
                    advanceStatus.setText("使用中");
                }else if ("3".equals(status)){
                    String overdued = advanceHistoryListBean.getOverdued();
                    advanceStatus.setTextColor(mActivity.getResources().getColor(R.color.common_bg_FFFF7900));
                    if ("0".equals(overdued)) {
                        advanceStatus.setText("将逾期");
                    }else if ("1".equals(overdued)){
                        advanceStatus.setText("逾期");
                    }
                }else if ("4".equals(status)){
                    advanceStatus.setText("已结清");
                }else if ("5".equals(status)){
                    advanceStatus.setText("预支失败");
                }

            }
        };
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerViewNotHeadFootAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the record's order id goes to the detail screen, under the extra key
                // "order_detail_bean".
                AdvanceHistoryListBean datum = advanceSalaryDetailResultList.get(position);

                Intent intent = new Intent(mActivity, AdvanceHistoryDetailActivity.class);
                intent.putExtra("order_detail_bean", datum.getOrderId());
                startActivity(intent);
            }
        });
    }




    /**
     * 根据数据是否有数据，切换list和空界面的显示
     */
    private void changeList(boolean isHaveData) {
        // After each call exactly one of the list and the empty layout is visible.
        if (isHaveData) {
            listView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the main thread. The wait dialog is dismissed before the tag check, so a history
     * response meant for another requester also closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdvanceHistoryListResponse event) {
        UIUtil.dismissDlg();
        if (AdvanceHistoryFragment.class.hashCode() == event._type) {
            // When showHttpException returns true the handler stops here, leaving the list and
            // empty views as they were.
            if (UIUtil.showHttpException(mActivity, event)) {
                return;
            }
            // Any code other than "1000" counts as failure: the empty view is shown and the
            // server's msg is toasted, or the default network-failure text when msg is blank.
            if (event == null || !"1000".equals(event.code)) {
                changeList(false);
                String msg = "获取信息失败,请检查网络";
                if(!StringUtil.isBlank(event.msg)) {
                    msg = event.msg;
                }
                UIUtil.showToast(mActivity, msg);
            } else {
                // A success with a null result changes nothing on screen. Otherwise the response
                // list replaces the field and goes to addList; a list of size 0 shows the empty
                // view, while one or more rows show the list.
                if (event.getResult() != null) {
                    advanceSalaryDetailResultList = event.getResult();
                    mAdapter.addList(advanceSalaryDetailResultList);
                    if (advanceSalaryDetailResultList != null && advanceSalaryDetailResultList.size() <= 0) {
                        changeList(false);
                    } else {
                        changeList(true);
                    }
                }
            }
        }
    }
}
