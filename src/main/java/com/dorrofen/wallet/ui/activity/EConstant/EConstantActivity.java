/*
 * Shows the user's contracts as a paged list with pull-to-refresh and load-more, and opens a
 * tapped contract in a web page. Requests go through EConstantPresenter, whose replies arrive as
 * getConstantList with a page of beans, getConstantUrl with a contract link, or getError.
 * pageIndex ties these together: at 1 a reply replaces the list, above 1 it is appended. Returning
 * with result code 9876 reloads from page 1.
 */
package com.dorrofen.wallet.ui.activity.EConstant;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.KtStringUtils;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.EConstant.api.bean.EConstantBean;
import com.dorrofen.wallet.ui.activity.EConstant.mvp.EConstantPresenter;
import com.dorrofen.wallet.ui.activity.EConstant.mvp.EConstantView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同列表
 */
public class EConstantActivity extends BaseMvpActivity<EConstantView, EConstantPresenter> implements EConstantView {


    private TitleBar mTitle;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mListItem;
    private LinearLayout mNoConstantLinear; //该页面无合同页面
    /**
     * Page requested most recently; 1 marks a fresh list, so every path that restarts loading sets
     * it back to 1 first.
     */
    private int pageIndex = 1;
    private RecyclerViewNotHeadFootAdapter adapter = null;
    /**
     * Backing rows, replaced on page 1 and appended to on later pages; the bind and click code
     * read them through this field.
     */
    private List<EConstantBean> listBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // Sets mActivity, the context that initView, the adapter and createPresenter all use.
        mActivity = this;
        return R.layout.activity_econstant;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("合同管理").setLeftClickFinish(mActivity);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mListItem = findViewById(R.id.list_item);
        mNoConstantLinear = findViewById(R.id.no_constant_linear);

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh starts over at page 1, so the reply replaces the rows instead of appending
            // to them.
            pageIndex = 1;
            getPresenter().getConstantList("" + pageIndex);
        });

        // The page number goes up before the request and is rolled back in getError if the
        // request fails, so a retry asks for the same page.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            getPresenter().getConstantList("" + pageIndex);
        });

        initAdapterTo();
        mListItem.setLayoutManager(new LinearLayoutManager(mActivity));
        mListItem.setAdapter(adapter);

        // The empty-state view shows until the first non-empty page arrives.
        mNoConstantLinear.setVisibility(View.VISIBLE);
        mListItem.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Loads the page pageIndex names, which is 1 on first load and after onActivityResult
        // resets it.
        getPresenter().getConstantList("" + pageIndex);
    }

    protected void initAdapterTo() {
        adapter = new RecyclerViewNotHeadFootAdapter<EConstantBean>(listBeans, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.app_item_e_constant_list, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder viewHolder, int position) {
                // Reads the activity's listBeans field at bind time, so once page 1 replaces that
                // list the rows come from the new one.
                EConstantBean itemData = listBeans.get(position);
                if (itemData == null) {
                    return;
                }

                TextView constantNameTv = viewHolder.getTextView(R.id.constant_name_tv);
                TextView signConstantStatusTv = viewHolder.getTextView(R.id.sign_constant_status_tv);
                TextView companyAndNameTv = viewHolder.getTextView(R.id.company_and_name_tv);
                TextView constantSendTimeTv = viewHolder.getTextView(R.id.constant_send_time_tv);
                TextView constantEndTimeTv = viewHolder.getTextView(R.id.constant_end_time_tv);

                constantNameTv.setText(String.format("《%s》", itemData.getContractName()));
                signConstantStatusTv.setText(KtStringUtils.isBank(itemData.getSignStatusMsg()));
                companyAndNameTv.setText(String.format("%s  →  %s", KtStringUtils.isBank(itemData.getSender()), KtStringUtils.isBank(itemData.getRecipient())));
                constantSendTimeTv.setText("发送: " + TimeUtil.getYMD(itemData.getSendTimeStamp()));
                Long timeStamp = itemData.getUsedTimeStamp();
                // A null or zero validity stamp shows 永久 instead of a date, so getUsedTimeStamp
                // returning 0L displays 有效: 永久.
                constantEndTimeTv.setText("有效: " + (timeStamp == null || timeStamp == 0L ? "永久" : TimeUtil.getYMD(timeStamp)));

                // Grey is set on every bind because RecyclerView reuses row views; without it a
                // row recycled from a signStatus "1" item would stay blue.
                signConstantStatusTv.setTextColor(getResources().getColor(R.color.text_color_FFB5B5B5));
                if ("1".equals(itemData.getSignStatus())) {
                    signConstantStatusTv.setTextColor(getResources().getColor(R.color.text_color_FF45AAF5));
                }
            }
        };

        adapter.setOnItemClickListener((view, position) -> {
            // Only asks the presenter for the link; navigation happens later, in getConstantUrl.
            getPresenter().getConstantUrl(listBeans.get(position).getContractId());
        });
    }

    @Override
    public void getError(String message) {
        // Rollback applies only to a failed load-more past page 1, e.g. pageIndex 3 becomes 2; a
        // failed refresh leaves it at 1.
        if (mRefreshLayout.isLoading() && pageIndex > 1) {
            pageIndex--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        ToastUtil.showShortToast(message);
    }

    @Override
    public EConstantPresenter createPresenter() {
        return new EConstantPresenter(mActivity);
    }

    @Override
    public void getConstantList(List<EConstantBean> beanList) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        // A null or empty reply on page 1 shows the empty view; on a later page it changes nothing
        // and the rows already shown stay.
        if (beanList != null && beanList.size() > 0) {
            mNoConstantLinear.setVisibility(View.GONE);
            mListItem.setVisibility(View.VISIBLE);

            if (pageIndex > 1) {
                listBeans.addAll(beanList);
            } else {
                // Page 1 stores the presenter's list object itself, so later pages are appended
                // into that same object.
                listBeans = beanList;
            }

            // Hands the adapter the whole accumulated list, not only the new page; after two pages
            // of 10 it receives all 20 rows.
            adapter.addList(listBeans);
        } else {
            if (pageIndex <= 1) {
                mNoConstantLinear.setVisibility(View.VISIBLE);
                mListItem.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any activity started for a result that returns 9876
        // triggers a reload from page 1.
        if (resultCode == 9876) {
            pageIndex = 1;
            initData();
        }
    }

    @Override  //获取合约的h5地址
    public void getConstantUrl(String contractH5Url) {
        // A null or empty link shows a toast instead of opening the web page.
        if (!TextUtils.isEmpty(contractH5Url)) {
            Intent intent = new Intent(mActivity, JsWebSiteActivity.class);
            intent.putExtra("param_wap_url", contractH5Url);
            intent.putExtra("param_wap_refresh_flag", false); //刷新界面
            intent.putExtra("param_wap_isreturn_directly", true); //是否直接返回
            // Started for a result so that onActivityResult can reload the list when the web page
            // returns.
            startActivityForResult(intent, 1000);
            return;
        }
        ToastUtil.showShortToast("合同地址失效");
    }

}
