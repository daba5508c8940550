/*
 * Shows the user's salary payment records as a paged list with pull-to-refresh and load-more. The
 * activity asks the presenter for a page number and size. The presenter answers through
 * getSalaryList when the page has rows, or through getSalaryListFail otherwise. The isrefresh
 * flag, set by refresh or loadMore before each request, decides whether the answer replaces the
 * shown rows or is appended to them.
 */
package com.dorrofen.arya.ui.activity.bank.history;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.arya.db.R;
import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.ui.activity.bank.api.bean.SalaryBankCardOrderListResult;
import com.dorrofen.arya.ui.activity.bank.history.mvp.BankSalaryTransactionHistoryPresenter;
import com.dorrofen.arya.ui.activity.bank.history.mvp.BankSalaryTransactionHistoryView;
import com.dorrofen.arya.ui.activity.wage.utitls.BankPullToRefreshAdapter;
import com.dorrofen.arya.utils.ListUtils;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class BankSalaryTransactionHistoryActivity extends BaseMvpActivity<BankSalaryTransactionHistoryView,BankSalaryTransactionHistoryPresenter> implements BankSalaryTransactionHistoryView {

    private TitleBar title;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BankPullToRefreshAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Number of the page last requested. It starts at 1 for the first load and is decremented
     * again after a failed or empty later page.
     */
    private int mNextRequestPage = 1;
    /**
     * Used both as the request size and as the end test in setData: a page with fewer rows than
     * this is taken as the last one.
     */
    private int pageSize = 30;
    private LinearLayout imaNoContentExpression;
    /**
     * True while the pending request is a first load or a refresh, false for load-more. It starts
     * true, so the request sent from initData replaces the rows.
     */
    private boolean isrefresh =true;
    /**
     * Accumulates every page received; on page 1 it is replaced by a copy of that page, since the
     * adapter keeps the page's own list as its rows.
     */
    private List<SalaryBankCardOrderListResult> toalList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return com.dorrofen.wallet.R.layout.activity_banksalary_transaction_history;
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.dorrofen.wallet.R.id.swipeLayout);
        mRecyclerView = (RecyclerView) findViewById(com.dorrofen.wallet.R.id.cycler_view);
        imaNoContentExpression = (LinearLayout) findViewById(com.dorrofen.wallet.R.id.ima_no_content_expression);
        initRefreshLayout();
        title.setTitle("发薪记录").setLeftClickFinish(mActivity);
    }

    @Override
    protected void initData() {
        getPresenter().bankSalaryList(mNextRequestPage, pageSize);
    }

    @Override
    public BankSalaryTransactionHistoryPresenter createPresenter() {
        return new BankSalaryTransactionHistoryPresenter(mActivity);
    }

    @Override
    public void getSalaryList(List<SalaryBankCardOrderListResult> result) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Pages after the first extend the running list, while page 1 starts it afresh, so a
        // refresh drops the rows gathered before it.
        if (mNextRequestPage > 1) {
            toalList.addAll(result);
        } else {
            toalList = new ArrayList<>(result);
        }
        // Only the new page is passed: addData appends it to the rows already shown, and the size
        // check tells from it whether this was the last page.
        setData(isrefresh, result);
    }

    @Override
    public void getSalaryListFail() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // A refresh had disabled load-more, so it is switched back on here. A failed load-more
        // undoes the page increment from loadMore and lets the adapter show its load-more failure
        // state. The presenter also lands here when a page comes back empty.
        if (isrefresh) {
            mAdapter.setEnableLoadMore(true);
        } else {
            mNextRequestPage--;
            mAdapter.loadMoreFail();
        }
        // Nothing has been received yet, so the list is swapped for the empty-state layout.
        if (ListUtils.isEmpty(toalList)){
            ToastUtil.showShortToast("没有找到发薪记录");
            mRecyclerView.setVisibility(View.GONE);
            imaNoContentExpression.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void getError(String message) {

    }

    @Override
    protected void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new BankPullToRefreshAdapter();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                loadMore();
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }
    private void initRefreshLayout()
    {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refresh();
            }
        });
    }
    private void refresh()
    {
        isrefresh = true;
        mNextRequestPage = 1;
        // Load-more is turned off while the refresh is in flight, so a scroll cannot request a
        // later page before page 1 has come back.
        mAdapter.setEnableLoadMore(false);
        if(mNextRequestPage <=0){
            mNextRequestPage =1;
        }
        //请求数据
        getPresenter().bankSalaryList(mNextRequestPage, pageSize);
    }
    private void loadMore() {
        // The page is advanced before the request, and the callbacks step it back if that page
        // brings nothing; for example, page 3 failing leaves mNextRequestPage at 2.
        mNextRequestPage++;
        isrefresh = false;
        if(mNextRequestPage <=0){
            mNextRequestPage =1;
        }
        getPresenter().bankSalaryList(mNextRequestPage, pageSize);
    }
    /**
     * 完成数据加载
     */
    private void setData(boolean isRefresh,List itemList)
    {
        final int size = itemList == null ? 0 : itemList.size();
        if (isRefresh)
        {
            mAdapter.setNewData(itemList);
            if (size == 0) {
                changeList(false);
            } else {
                changeList(true);
            }
        } else
        {
            if (size > 0)
            {
                mAdapter.addData(itemList);
            } else
            {
                mNextRequestPage--;
            }
        }

        // With pageSize 30, a page of 12 rows ends paging, while a full page of 30 keeps load-more
        // armed for the next page.
        if (size < pageSize)
        {
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh);
        } else
        {
            mAdapter.loadMoreComplete();
        }
    }
    private void changeList(boolean isShowList) {
        if (isShowList) {
            mRecyclerView.setVisibility(View.VISIBLE);
            imaNoContentExpression.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            imaNoContentExpression.setVisibility(View.VISIBLE);
        }
    }



}
