/*
 * Searches companies by the text typed in the field and lets the user pick one. Typing starts a
 * CountDownTimer that calls the presenter's queryCorp on its second tick, while the enter key
 * queries at once and cancels the timer; results come back through searchSuccess or
 * searchSuccessIsNull. Tapping a row requests that company's details, and getCropInfoSuccess opens
 * EnterpriseActivity and finishes this screen. The time field is the state shared by the watcher,
 * the key listener and the timer.
 */
package com.dorrofen.arya.ui.activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.ui.activity.enterprise.api.bean.EmployeInfoBean;
import com.dorrofen.arya.ui.activity.enterprise.bean.CompanyCodeAndNameBean;
import com.dorrofen.arya.ui.activity.enterprise.mvp.SearchCompanyPresenter;
import com.dorrofen.arya.ui.activity.enterprise.mvp.SearchCompanyView;
import com.dorrofen.arya.utils.CountDownTimer;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.KtStringUtils;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.List;

public class SearchCompanyActivity extends BaseMvpActivity<SearchCompanyView, SearchCompanyPresenter> implements SearchCompanyView {

    private EditText mSearchTextEd;
    private TextView mFinishTv;
    private RecyclerView mSearchResultRe;
    private RecyclerViewNotHeadFootAdapter adapter;
    private LinearLayout mNotDescriptionLinear;
    private TextView mDescriptionTv;

    /**
     * This is the tick counter for the delayed query. A value of 0 means no tick has been counted
     * since the timer last started or fired, and 1 means the next tick will query.
     */
    private long time = 0;
    private CountDownTimer countTimer;
    /**
     * Row binding and item clicks both read this field, so they index the list most recently
     * stored by searchSuccess, or this initial empty one.
     */
    private List<CompanyCodeAndNameBean> list = new ArrayList<>();

    @Override
    protected void initView() {
        mSearchTextEd = findViewById(R.id.search_text_ed);
        mFinishTv = findViewById(R.id.finish_tv);
        mFinishTv.setOnClickListener(v -> this.finish());
        mSearchResultRe = findViewById(R.id.search_result_re);
        mNotDescriptionLinear = findViewById(R.id.not_description_linear);
        mDescriptionTv = findViewById(R.id.description_tv);
        mSearchResultRe.setVisibility(View.VISIBLE);
        mNotDescriptionLinear.setVisibility(View.GONE);
        mSearchTextEd.addTextChangedListener(watcher);
        initCountTimer();
        //发送请求
        mSearchTextEd.setOnKeyListener(new View.OnKeyListener() {
            // The listener acts on any action other than ACTION_UP, so a press is handled on
            // key-down and the key-up is passed on by returning false.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() != KeyEvent.ACTION_UP)) {
                    // Perform action on key press
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String inputText = mSearchTextEd.getText().toString().trim();
                    if (!TextUtils.isEmpty(inputText)) {
                        // This queries at once with the trimmed text; empty input only hides the
                        // keyboard.
                        getPresenter().queryCorp(inputText);
                    }
                    // Resetting time and cancelling the timer stops a pending delayed query from
                    // repeating this search on a later tick.
                    time = 0;
                    if (null != countTimer) {
                        countTimer.cancel();
                    }
                    return true;
                }
                return false;
            }
        });

        mSearchTextEd.setFocusable(true);
        mSearchTextEd.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles the soft keyboard rather than showing it. Together with the focus request,
        // it opens the screen ready for typing when the keyboard starts hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }


    @Override
    protected void initAdapter() {
        super.initAdapter();
        adapter = new RecyclerViewNotHeadFootAdapter<CompanyCodeAndNameBean>(list, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(SearchCompanyActivity.this.mActivity, View.inflate(SearchCompanyActivity.this.mActivity, R.layout.item_search_company_result, null));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                CompanyCodeAndNameBean info = SearchCompanyActivity.this.list.get(position);
                if (info == null) {
                    return;
                }
                // Shows the company name passed through KtStringUtils.isBank. A null entry is
                // skipped and leaves the row as inflated.
                holder.setText(R.id.company_name_tv, KtStringUtils.isBank(info.getCorpName()));
            }
        };
        mSearchResultRe.setLayoutManager(new LinearLayoutManager(mActivity));
        mSearchResultRe.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerViewNotHeadFootAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CompanyCodeAndNameBean info = list.get(position);
                if (info == null) {
                    return;
                }
                // The row's checkin code, not its name, is sent; the answer arrives in
                // getCropInfoSuccess or getCropInfoFail.
                getPresenter().getEmployeeCorpInfo(info.getCheckinCode());
            }
        });
    }

    private void initCountTimer() {
        if (null == countTimer) {
            countTimer = new CountDownTimer(60 * 1000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The first tick after start only raises time from 0 to 1. The second tick
                    // queries with the text as it is then, resets time and cancels, so a burst of
                    // typing yields one query. If the field was cleared in between, that tick
                    // skips the query but still resets.
                    if (time > 0) {
                        String inputText = mSearchTextEd.getText().toString().trim();
                        if (!TextUtils.isEmpty(inputText)) {
                            getPresenter().queryCorp(inputText);
                        }
                        time = 0;
                        countTimer.cancel();
                    } else {
                        time++;
                    }

                }

                @Override
                public void onFinish() {
                    SearchCompanyActivity.this.countTimer.cancel();
                }

            };
        }
    }

    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence src, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence src, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable e) {
            // The timer is started only while time is 0. Once the first tick has set time to 1,
            // further typing does not restart the count, and the pending tick picks up the latest
            // text.
            if (e.toString().trim().length() > 0) {
                if (0 >= time) {
                    countTimer.start();
                }
            } else {
                // Clearing the field swaps the list for the hint panel but does not cancel the
                // timer; a tick that is still pending sees empty text and skips the query.
                mSearchResultRe.setVisibility(View.GONE);
                mNotDescriptionLinear.setVisibility(View.VISIBLE);
                mDescriptionTv.setText("输入企业名称查询企业");
            }
        }
    };

    @Override
    public void getError(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public SearchCompanyPresenter createPresenter() {
        return new SearchCompanyPresenter(mActivity);
    }

    @Override
    public void searchSuccess(List<CompanyCodeAndNameBean> list) {
        mSearchResultRe.setVisibility(View.VISIBLE);
        mNotDescriptionLinear.setVisibility(View.GONE);
        this.list = list;
        adapter.addList(this.list);
    }

    @Override
    public void searchSuccessIsNull() {
        mNotDescriptionLinear.setVisibility(View.VISIBLE);
        mSearchResultRe.setVisibility(View.GONE);
        mDescriptionTv.setText("搜索内容为空");
    }

    /**
     * Calling finish() after startActivity removes this screen from the back stack, so going back
     * from EnterpriseActivity skips the search.
     */
    @Override
    public void getCropInfoSuccess(EmployeInfoBean result) {
        Intent intent = new Intent(mActivity, EnterpriseActivity.class);
        intent.putExtra("employe_info_intent", (Parcelable) result);
        startActivity(intent);
        finish();
    }

    @Override
    public void getCropInfoFail() {
        ToastUtil.showShortToast("没有查询到企业相关信息");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_company;
    }

    @Override
    protected void initData() {

    }
}
