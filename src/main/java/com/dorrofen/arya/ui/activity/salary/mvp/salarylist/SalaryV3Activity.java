/*
 * Shows the user's payslip list with pull-to-refresh, an empty-state panel and a help link. Every
 * load goes through the presenter's getAllSalary; the spinner is turned on before each request and
 * turned off in both the getAllSalary and getError callbacks. Rows are either month headers (flag
 * 1) or payslip entries showing sign and lock status. Tapping an entry opens its link in
 * JsWebSiteActivity for a result, and any return from that screen triggers a full reload.
 */
package com.dorrofen.arya.ui.activity.salary.mvp.salarylist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.salary.mvp.bean.SalaryListBean;
import com.dorrofen.arya.ui.activity.salary.mvp.salarylist.mvp.SalaryPresenter;
import com.dorrofen.arya.ui.activity.salary.mvp.salarylist.mvp.SalaryView;
import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.arya.ui.activity.web.WebSiteActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.wallet.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SalaryV3Activity extends BaseMvpActivity<SalaryView, SalaryPresenter> implements SalaryView {
    /**
     * Assigned in getLayoutId and used as the Context for the layout manager, inflation, intents
     * and the presenter.
     */
    private Activity mActivity;
    /**
     * Formats each row's send time as year.month.day with dot separators.
     */
    private SimpleDateFormat ft = new SimpleDateFormat("yyyy.MM.dd");

    private TitleBar mTitle;
    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRecycler;
    RecyclerViewNotHeadFootAdapter adapter;
    private LinearLayout mNotSalaryLinear;
    private TextView textHelpTv;

    /**
     * The bind and click handlers read rows from this field rather than from the adapter, so
     * getAllSalary replaces it before handing the list to the adapter.
     */
    List<SalaryListBean> beans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this sets mActivity and logs the page-view analytics
        // event.
        this.mActivity = this;
        UmengManger.getInstance().onEvent("V3_QUERY_SALARY_EVENT", "v3_salary_page");
        return R.layout.activity_salary_v3;
    }

    @Override
    protected void initView() {
        // The title view id comes from another module's R class.
        mTitle = findViewById(com.arya.db.R.id.title);
        mRefresh = findViewById(R.id.refresh);
        mRecycler = findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this.mActivity));
        mNotSalaryLinear = findViewById(R.id.not_salary_linear);
        mTitle.setTitle("工资单").setLeftClickFinish(this.mActivity);

        textHelpTv = findViewById(R.id.text_help_tv);
        textHelpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type=salary_info query selects the payslip section of the help page.
                jumpWeb(BaseApi.SERVER_RES_HELPINSTRUCTION_URL + "?type=salary_info");
            }
        });

        mRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        // A pull-down repeats the same fetch used on first load.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefresh.setRefreshing(true);
                getPresenter().getAllSalary();
            }
        });
    }

    @Override
    protected void initData() {
        //首次加载
        mRefresh.setRefreshing(true);
        getPresenter().getAllSalary();
    }

    /**
     * true shows the refreshable list and hides the empty panel, with the help text on the page
     * background; false does the reverse, with a white background behind the help text.
     */
    private void changeList(boolean isSuccess) {
        if (isSuccess) {
            textHelpTv.setBackgroundColor(getResources().getColor(R.color.common_page_bg));
            mRefresh.setVisibility(View.VISIBLE);
            mNotSalaryLinear.setVisibility(View.GONE);
        } else {
            textHelpTv.setBackgroundColor(getResources().getColor(com.arya.base.R.color.common_color_white));
            mRefresh.setVisibility(View.GONE);
            mNotSalaryLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        adapter = new RecyclerViewNotHeadFootAdapter<SalaryListBean>(beans, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                // viewType 1 gets the month header layout and any other value the payslip row;
                // binding branches on get_flag() instead, so the two must agree for a header row
                // to have salary_month_tv.
                if (viewType == 1) {
                    return new RecyclerViewHolder(mActivity, View.inflate(mActivity, R.layout.item_salary_new_month_index, null));
                } else {
                    return new RecyclerViewHolder(mActivity, View.inflate(mActivity, R.layout.item_salary_new, null));
                }
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder recyclerViewHolder, int position) {
                SalaryListBean item = beans.get(position);
                if (1 == item.get_flag()) {
                    recyclerViewHolder.setText(R.id.salary_month_tv, TextUtils.isEmpty(item.getTimeStr()) ? "" : item.getTimeStr());
                } else {
                    recyclerViewHolder.setText(R.id.salary_name_tv, TextUtils.isEmpty(item.getSalaryName()) ? "" : item.getSalaryName());
                    // For example, a send time in milliseconds becomes a year.month.day string
                    // followed by the word for "sent".
                    recyclerViewHolder.setText(R.id.salary_time_tv, ft.format(new Date(item.getSendTime())) + "发送");
                    recyclerViewHolder.setText(R.id.salary_company_tv, String.format("发薪公司: %s", item.getCorpName()));

                    TextView textView = (TextView) recyclerViewHolder.getView(R.id.un_sign_salary_but);
                    // The theme background is reset on every bind because holders are reused and
                    // the locked branch swaps in a grey background.
                    textView.setBackgroundResource(R.drawable.common_round_rectangle_bg_theme_gradient);
                    // Signed rows hide the sign button and show the signed marker; anything other
                    // than 1 is treated as unsigned.
                    if (1 == item.getSignStatus()) {
                        recyclerViewHolder.setText(R.id.salary_status_tv, String.format("签收状态: %s", "已签收"));
                        textView.setVisibility(View.GONE);
                        recyclerViewHolder.getView(R.id.sign_salary_but).setVisibility(View.VISIBLE);
                    } else {
                        recyclerViewHolder.setText(R.id.salary_status_tv, String.format("签收状态: %s", "未签收"));
                        textView.setVisibility(View.VISIBLE);
                        recyclerViewHolder.getView(R.id.sign_salary_but).setVisibility(View.GONE);

                        // The lock only matters for unsigned rows: it replaces the status text and
                        // relabels the button as locked with a grey background.
                        if ("1".equals(item.getLock())) {
                            recyclerViewHolder.setText(R.id.salary_status_tv, String.format("签收状态: %s", "已锁定"));
                            textView.setText("已锁定");
                            textView.setBackgroundResource(R.drawable.common_round_rectangle_dbdbdb);
                        } else {
                            recyclerViewHolder.setText(R.id.salary_status_tv, String.format("签收状态: %s", "未签收"));
                        }
                    }

                }
            }
        };

        adapter.setOnItemClickListener(new RecyclerViewNotHeadFootAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click event is logged before the row checks, so taps on header rows are
                // counted too.
                UmengManger.getInstance().onEvent("V3_QUERY_SALARY_EVENT", "v3_salary_sign_click");

                SalaryListBean item = beans.get(position);
                if (null == item) {
                    return;
                }
                // Header rows carry no link, so they open nothing.
                if (1 == item.get_flag()) {
                    return;
                }

                Intent intent = new Intent(mActivity, JsWebSiteActivity.class);
                intent.putExtra("param_wap_url", item.getUrl());
                // "0" is passed as the share flag; request code 100 marks this launch, though
                // onActivityResult does not check it.
                intent.putExtra("param_wap_is_share", "0");
                startActivityForResult(intent, 100);
            }
        });
        mRecycler.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UIUtil.showWaitDialog(mActivity);
        mRefresh.setRefreshing(true);
        getPresenter().getAllSalary();
    }

    /**
     * Logs the help click and opens the page in the plain WebSiteActivity, without waiting for a
     * result.
     */
    private void jumpWeb(String url) {
        UmengManger.getInstance().onEvent("V3_QUERY_SALARY_EVENT", "v3_salary_help_click");

        Intent intent = new Intent(mActivity, WebSiteActivity.class);
        intent.putExtra("param_wap_url", url);
        startActivity(intent);
    }

    @Override
    public void getAllSalary(List<SalaryListBean> datas) {
        mRefresh.setRefreshing(false);
        if (null != datas && datas.size() > 0) {
            changeList(true);
        } else {
            changeList(false);
        }
        // The field is replaced so later binds and clicks read the same rows that addList gives
        // the adapter.
        beans = datas;
        adapter.addList(beans);
    }

    @Override
    public void getError(String error) {
        mRefresh.setRefreshing(false);
        ToastUtil.showShortToast(error);
    }

    @Override
    public SalaryPresenter createPresenter() {
        return new SalaryPresenter(mActivity);
    }
}
