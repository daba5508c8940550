/*
 * Shows the user's point total, income and spending plus a paged list of point records. initData
 * and loadMore request a page through IntegralModuleMgr, and the reply arrives as a
 * MyPointResponse event on the main thread. That handler refreshes the three totals and appends
 * the page's records to the adapter. page holds the last requested page and is rolled back when a
 * later page comes back empty or fails, so the next load-more asks for the same number again.
 */
package com.dorrofen.arya.ui.activity.integral;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.integral.api.IntegralModuleMgr;
import com.dorrofen.arya.ui.activity.integral.api.bean.MyPointResponse;
import com.dorrofen.arya.ui.activity.integral.api.bean.PointDetail;
import com.dorrofen.arya.ui.activity.integral.utils.PullToRefreshAdapter;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 功能描述：积分详情
 * <p>
 */
public class IntegralDetailsActivity extends NewBaseActivity {

    private Activity mActivity;
    private TitleBar title;
    private TextView countIntegral;
    private TextView tvExpenses;
    private TextView tvIncome;
    private RecyclerView cyclerView;
    private PullToRefreshAdapter mAdapter;
    /**
     * Holds only the records of the latest page, since each response replaces it.
     */
    private List<PointDetail> record = new ArrayList<>();
    private boolean isrefresh = false;
    private int pageSize = 30;
    /**
     * page starts at 1, and pageSize is both sent with each request and compared with the reply
     * size to decide whether more pages may exist.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        // initView, initData and the event handler use mActivity, and responses arrive only while
        // subscribed, so this setup must run before them; the isRegistered check prevents a second
        // registration.
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        UmengManger.getInstance().onEvent("V3_MY_EVENT", "v3_my_integral_page");
        return R.layout.activity_integral_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops responses from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(com.arya.db.R.id.title);
        title.setTitle("我的积分");
        title.setLeftClickFinish(mActivity);

        /**  积分总数 */
        countIntegral = (TextView) findViewById(R.id.count_integral);
        /**  积分获取 */
        tvIncome = (TextView) findViewById(R.id.tv_income);
        /**  积分支出 */
        tvExpenses = (TextView) findViewById(R.id.tv_expenses);

        cyclerView = (RecyclerView) findViewById(R.id.cycler_view);
        initAdapter();

    }

    @Override
    protected void initData() {
        UIUtil.showWaitDialog(mActivity);
        IntegralModuleMgr.getInstance().getPointsDtails(mActivity, page, pageSize);
    }

    @Override
    protected void initAdapter() {
        cyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new PullToRefreshAdapter();
        mAdapter.
                setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        loadMore();
                    }
                });

        cyclerView.setAdapter(mAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyPointResponse response) {
        UIUtil.dismissDlg();
        // When showHttpException returns true, the page counter is rolled back and nothing else
        // runs.
        if (UIUtil.showHttpException(mActivity, response)) {
            onLoadMoreFailed();
            return;
        }
        // Only code 1000 counts as success, and the totals are refreshed from every successful
        // page, later ones included.
        if (response != null && "1000".equals(response.code)) {
            if (response.getResult() != null) {
                try {
                    MyPointResponse.ResultBeanX result = response.getResult();
                    if (null != result) {
                        tvIncome.setText(String.format("获取: %s", result.getGetPoints()));
                        tvExpenses.setText(String.format("支出: %s", result.getPayPoints()));
                        countIntegral.setText(result.getPoints() + "");

                        // A missing record list throws inside the try and ends in the toast and
                        // crash report below, leaving the list unchanged.
                        record = result.getRecord().getResult();
                        setData(false, record);

                    } else {
                        UIUtil.showToast(mActivity, "当前没有积分记录");
                    }
                } catch (Exception e) {
                    UIUtil.showToast(mActivity, "当前没有积分记录");
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }
        } else {
            onLoadMoreFailed();
            String msg;
            if (!StringUtil.isBlank(response.msg)) {
                msg = response.msg;
            } else {
                msg = "网络错误,请检查网络";
            }
            UIUtil.showToast(mActivity, msg);
        }
    }

    private void setData(boolean isNewData, List data) {
        // Example with pageSize 30: page 2 returns 12 records, so they are appended and load-more
        // ends; if it returns none, page drops back to 1 and load-more also ends.
        int size = data == null ? 0 : data.size();
        if (isNewData) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            } else {
                page--;
            }
        }
        if (size < pageSize) {
            mAdapter.loadMoreEnd(isNewData);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    private void onLoadMoreFailed() {
        // A failed first load leaves page at 1, while a failed page 3 sets page back to 2 and
        // marks load-more as failed.
        if (page > 1) {
            page--;
            mAdapter.loadMoreFail();
        }
    }

    //加载更多
    private void loadMore() {
        // page is raised before the request so the response handlers can roll it back on failure
        // or empty data.
        page = page + 1;
        isrefresh = false;
        UIUtil.showWaitDialog(mActivity);
        IntegralModuleMgr.getInstance().getPointsDtails(mActivity, page, pageSize);
    }
}
