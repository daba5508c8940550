/*
 * Lists the user's wallet orders page by page, ten per request. initData and pull-to-refresh ask
 * for page 1, scrolling to the end asks for the next page, and every reply comes back through
 * EventBus to onEventMainThread on the main thread. isrefresh records which kind of request is
 * outstanding, which decides whether a reply replaces or extends both the adapter and toalList.
 * toalList mirrors the shown rows so that a tapped position can be mapped to its order ID.
 * mNextRequestPage is stepped forward before a load-more request and stepped back when that page
 * comes back empty or fails.
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletUserOrderListResponse;
import com.dorrofen.arya.ui.activity.wage.utitls.PullToRefreshAdapter;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeDetailsActivity extends NewBaseActivity implements View.OnClickListener {
    /**
     * Same text as the extra name that ChangeDetailActivity reads.
     */
    public static final String ORDER_ID = "ORDER_ID";
    private TitleBar title;
    private Activity mActivity;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private PullToRefreshAdapter mAdapter;
    private LinearLayout imaNoContentExpression;

    // 列表数据
    private List<WalletUserOrderListResponse.ResultBeanX.ResultBean> list = new ArrayList<WalletUserOrderListResponse.ResultBeanX.ResultBean>();
    /**
     * Accumulates every page shown, in adapter order, so the click handler can index it by row
     * position.
     */
    private List<WalletUserOrderListResponse.ResultBeanX.ResultBean> toalList = new ArrayList<WalletUserOrderListResponse.ResultBeanX.ResultBean>();

    private int mNextRequestPage = 1;// 下拉请求的页
    /**
     * Sent with each query. A reply with fewer rows than this is treated as the last page.
     */
    private int pageSize = 10;
    /**
     * True for the initial load and for pull-to-refresh, false for load-more. It is read when the
     * reply arrives.
     */
    private boolean isrefresh = true;

    /**
     * Registers for EventBus list replies, which onDestroy undoes, and logs a page-view analytics
     * event.
     */
    @Override
    protected int getLayoutId() {
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_bills_list_page");
        return R.layout.activity_change_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(com.arya.db.R.id.title);
        title.setTitle("钱包明细");
        title.setLeftClickFinish(mActivity);
        mRecyclerView = (RecyclerView) findViewById(R.id.cycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        imaNoContentExpression = (LinearLayout) findViewById(R.id.ima_no_content_expression);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setRefreshing(false);
        initRefreshLayout();
        initListener();
    }

    private void initRefreshLayout(){
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Load-more is switched off while page 1 reloads, so reaching the end cannot start a second
     * query. A failed refresh turns it back on in onLoadMoreFailed.
     */
    private void refresh(){
        isrefresh = true;
        mNextRequestPage = 1;
        mAdapter.setEnableLoadMore(false);
        UIUtil.showWaitDialog(mActivity);
        if (mNextRequestPage <= 0) {
            mNextRequestPage = 1;
        }
        WageModuleMgr.getInstance().queryOrders(mNextRequestPage+"", pageSize+"");
    }

    @Override
    protected void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new PullToRefreshAdapter();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes toalList, which holds the same rows as the adapter, to find
                // the order ID.
                String orderId = toalList.get(position).getOrderId();
                Intent intent = new Intent(mActivity, ChangeDetailActivity.class);
                intent.putExtra("ORDER_ID", orderId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        UIUtil.showWaitDialog(mActivity);
        if(mNextRequestPage <= 0){
            mNextRequestPage = 1;
        }
        WageModuleMgr.getInstance().queryOrders(mNextRequestPage+"", pageSize+"");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletUserOrderListResponse event) {
        // Clears both the refresh spinner and the wait dialog first, whatever the reply.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, event)) {
            onLoadMoreFailed();
            return;
        }

        if (event != null && "1000".equals(event.getCode())) {
            // On a refresh, earlier rows are dropped before this page is appended. On load-more,
            // the page is added after them.
            list = event.getResult().getResult();
            if (isrefresh) {
                toalList.clear();
            }
            if(list != null){
                toalList.addAll(list);
            }
            setData(isrefresh, list);
        } else {
            String msg;
            if (!StringUtil.isBlank(event.msg)) {
                msg = event.msg;
            } else {
                msg = "网络错误,请检查网络";
            }
            UIUtil.showToast(mActivity, msg);
            onLoadMoreFailed();
        }
    }

    /**
     * Example with pageSize 10: a 10-row page calls loadMoreComplete so more can load, and a 4-row
     * page calls loadMoreEnd. An empty load-more page also steps mNextRequestPage back, so the
     * same page is requested next time.
     */
    private void setData(boolean isRefresh, List data){
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
            // An empty or null first page swaps the list for the no-content view.
            if(size == 0){
                changeList(false);
            }else{
                changeList(true);
            }
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            } else {
                mNextRequestPage--;
            }
        }

        if (size < pageSize) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * 滑动到底部载入下一页
     */
    private void loadMore(){
        // Advanced before the request; an empty page or a failed response steps it back.
        mNextRequestPage++;
        isrefresh = false;
        UIUtil.showWaitDialog(mActivity);
        // Keeps the requested page at 1 or more.
        if(mNextRequestPage <= 0){
            mNextRequestPage = 1;
        }
        WageModuleMgr.getInstance().queryOrders(mNextRequestPage+"", pageSize+"");
    }

    /**
     * A failed refresh re-enables the load-more that refresh() disabled. A failed load-more undoes
     * the page advance, so a retry asks for the same page, and reports the failure to the adapter.
     */
    private void onLoadMoreFailed(){
        if (isrefresh) {
            mAdapter.setEnableLoadMore(true);
        } else {
            mNextRequestPage--;
            mAdapter.loadMoreFail();
        }
    }

    private void changeList(boolean isdata){
        if(isdata){
            mRecyclerView.setVisibility(View.VISIBLE);
            imaNoContentExpression.setVisibility(View.GONE);
        }else{
            mRecyclerView.setVisibility(View.GONE);
            imaNoContentExpression.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void initListener() {

    }
}
