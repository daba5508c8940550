/*
 * Shows one year of salary records as twelve month pages in a ViewPager with a month tab
 * indicator. onCreate registers on EventBus, builds the views and requests the first year. The
 * SalaryNewResponse event then arrives in onEventMainThread, and changeUI groups the records by
 * month, inflates a fresh page for each month and hands the pages to ViewPageAdapter. Each page
 * owns its own MyAdapter detail list, which initSalaryDetail fills from the chosen record. The
 * title year popup sends the same request for another year, so every load ends in the same event
 * handler.
 */
package com.dorrofen.arya.ui.activity.salary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.ui.activity.salary.api.SalaryModuleMgr;
import com.dorrofen.arya.ui.activity.salary.api.bean.SalaryNewResponse;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.TabPageIndicator;
import com.dorrofen.arya.widget.popwin.SalaryYearPopWin;
import com.dorrofen.arya.widget.viewpage.FixedSpeedScroller;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SalaryNewActivity extends BaseActivity implements View.OnClickListener {
    private Activity mActivity;
    private View titleBackLay, titleYearLay;
    private TextView titleYear;
    private TabPageIndicator mTabPageIndicator;
    /**
     * Replaced in initView by the year list from TimeUtil, and later passed to the year popup as
     * its choices.
     */
    private List<String> yearDatas = new ArrayList<>();
    private SalaryYearPopWin mPopWin;
    private View haveDataLay;//有数据，显示ViewPage
    private ViewPageAdapter mViewPageAdapter;
    private ViewPager mViewPager;
    /**
     * Stays "2015" only when the year list is null or empty; otherwise it becomes the list's first
     * element. It is used for both the title text and the first request.
     */
    private String firstYear = "2015";
    private View noDataLay;//上班无数据的布局
    private View initDataLay;//初始化
    private List<View> pageListViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_new);

        // EventBus throws if the same subscriber is registered twice, hence the check. Registering
        // before initData means a subscriber already exists when the salary response is posted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mActivity = this;

        // Views are looked up before the request is sent, so the event handler finds titleYear and
        // the layouts already assigned.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops responses from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        yearDatas = TimeUtil.getYearFStartTCurrent("2015");
        if (yearDatas != null && yearDatas.size() > 0) {
            firstYear = yearDatas.get(0);
        }
        titleBackLay = findViewById(R.id.salarynew_title_back_lay);
        titleBackLay.setOnClickListener( this);
        titleYearLay = findViewById(R.id.salarynew_title_year_lay);
        titleYearLay.setOnClickListener( this);
        titleYear = (TextView) findViewById(R.id.salarynew_title_year);
        titleYear.setText(firstYear + "年");

        haveDataLay = findViewById(R.id.salarynew_have_data_lay);
        mViewPager = (ViewPager) findViewById(R.id.salarynew_viewpage);
        mViewPageAdapter = new ViewPageAdapter();
        mViewPager.setAdapter(mViewPageAdapter);
        setViewPagerScrollSpeed();
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.salarynew_indicator);
        mTabPageIndicator.setViewPager(mViewPager);
        // Turns the month into a zero-based page index, so a value of 5 selects page 4, titled
        // "5月".
        int currentIndex = TimeUtil.getCurrentMonth() - 1;
        mViewPager.setCurrentItem(currentIndex);
        noDataLay = findViewById(R.id.salarynew_no_data_lay);
        initDataLay = findViewById(R.id.salarynew_init_data_lay);
    }

    private void initData() {
        // The dialog is dismissed in onEventMainThread when the response arrives.
        UIUtil.showWaitDialog(mActivity);
        SalaryModuleMgr.getInstance().getNewV2Salary(firstYear);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.salarynew_title_year_lay) {
            // The popup is built on the first tap and reused afterwards, always with the yearDatas
            // list it was given then.
            if (mPopWin == null) {
                mPopWin = new SalaryYearPopWin(mActivity, yearDatas, new SalaryYearPopWin.SelectSalaryYearListener() {
                    @Override
                    public void onSelectSalaryYear(String year) {
                        mPopWin.dismiss();
                        UIUtil.showWaitDialog(mActivity);
                        // The result comes back through onEventMainThread, which also sets the
                        // title from response.selectYear.
                        SalaryModuleMgr.getInstance().getNewV2Salary(year);
                    }
                });
            }
            // A second tap on the title closes the open popup instead of showing it again.
            if (mPopWin.isShowing()) {
                mPopWin.dismiss();
            } else {
                mPopWin.showAsDropDown(titleYearLay);
            }
        } else if (viewId == R.id.salarynew_title_back_lay) {
            finish();
        }
    }

    /**
     * 改变UI
     */
    private void changeUI(List<SalaryNewResponse.SalaryBean> list, String selectYear) {
        // Records are grouped under their month string; records with an empty month are dropped,
        // and records sharing a month are kept in arrival order.
        Map<String, List<SalaryNewResponse.SalaryBean>> monthMap = new HashMap<String, List<SalaryNewResponse.SalaryBean>>();
        for (SalaryNewResponse.SalaryBean salaryBean : list) {
            if (!StringUtil.isEmpty(salaryBean.month)) {
                if (monthMap.containsKey(salaryBean.month)) {
                    monthMap.get(salaryBean.month).add(salaryBean);
                } else {
                    List<SalaryNewResponse.SalaryBean> itemList = new ArrayList<SalaryNewResponse.SalaryBean>();
                    itemList.add(salaryBean);
                    monthMap.put(salaryBean.month, itemList);
                }
            }
        }

        List<View> pageViewLists = new ArrayList<View>();
        // Runs for months 1 to 12, building a new page view each time, so a reload replaces every
        // page rather than reusing old ones.
        for (int i = 1; i < 13; i++) {
            final View pageView = View.inflate(mActivity, R.layout.view_salary_detail_item_layout, null);
            final TextView oneCorpNameTextView = (TextView) pageView.findViewById(R.id.salarydetailitem_one_corpname);
            final View twoCorpNameLay = pageView.findViewById(R.id.salarydetailitem_two_corpname_lay);
            final TextView twoCorpFirstTextView = (TextView) pageView.findViewById(R.id.salarydetailitem_two_corpname_first);
            final TextView twoCorpSecondTextView = (TextView) pageView.findViewById(R.id.salarydetailitem_two_corpname_second);
            final TextView netSalaryTextView = (TextView) pageView.findViewById(R.id.salarydetailitem_netsalary);
            final View salaryDetailLay = pageView.findViewById(R.id.salarydetailitem_detail_lay);
            final ListView salaryDetailListView = (ListView) pageView.findViewById(R.id.salarydetailitem_detail_list);

            TextView headerView = new TextView(mActivity);
            headerView.setText("工资明细");
            headerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
            headerView.setPadding(getResources().getDimensionPixelSize(R.dimen.common_space), getResources().getDimensionPixelSize(R.dimen.common_space), getResources().getDimensionPixelSize(R.dimen.common_space), getResources().getDimensionPixelSize(R.dimen.common_space));
            headerView.setGravity(Gravity.CENTER);
            headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            headerView.setTextColor(getResources().getColor(R.color.text_color_FF000000));
            // The header is added before setAdapter, because older ListView versions reject a
            // header added after an adapter is set.
            salaryDetailListView.addHeaderView(headerView);

            final MyAdapter myAdapter = new MyAdapter();
            salaryDetailListView.setAdapter(myAdapter);
            // The lookup key is the plain number "1" to "12", so only records whose month matches
            // that exact text land on a page; "03", for example, would not match key "3".
            List<SalaryNewResponse.SalaryBean> monthList = monthMap.get(i + "");
            if (monthList != null && monthList.size() > 0) {
                salaryDetailLay.setVisibility(View.VISIBLE);
                // With one record for the month, only the single company label is shown.
                if (monthList.size() == 1) {
                    final SalaryNewResponse.SalaryBean salaryBean = monthList.get(0);
                    oneCorpNameTextView.setVisibility(View.VISIBLE);
                    oneCorpNameTextView.setText(salaryBean.corpName);
                    twoCorpNameLay.setVisibility(View.GONE);
                    netSalaryTextView.setText(salaryBean.netSalary);
                    initSalaryDetail(myAdapter, salaryBean);
                } else {
                    // With two or more records, the first two become switchable company tabs. The
                    // first one's net salary and details are shown at the start.
                    final SalaryNewResponse.SalaryBean salaryBean1 = monthList.get(0);
                    final SalaryNewResponse.SalaryBean salaryBean2 = monthList.get(1);
                    oneCorpNameTextView.setVisibility(View.GONE);
                    twoCorpNameLay.setVisibility(View.VISIBLE);
                    twoCorpFirstTextView.setText(salaryBean1.corpName);
                    netSalaryTextView.setText(salaryBean1.netSalary);
                    initSalaryDetail(myAdapter, salaryBean1);
                    // Each listener captures this page's own views and adapter, so switching
                    // companies changes only this month's page.
                    twoCorpFirstTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Swaps the on/off backgrounds and text colours of the two tabs, then
                            // shows the first company's figures.
                            twoCorpFirstTextView.setBackgroundResource(R.drawable.common_rect_green_on_lb_lt);
                            twoCorpFirstTextView.setTextColor(getResources().getColor(com.arya.base.R.color.common_color_white));
                            twoCorpSecondTextView.setBackgroundResource(R.drawable.common_rect_green_off_rb_rt);
                            twoCorpSecondTextView.setTextColor(getResources().getColor(R.color.text_color_FF000000));
                            netSalaryTextView.setText(salaryBean1.netSalary);
                            initSalaryDetail(myAdapter, salaryBean1);
                            mViewPageAdapter.notifyDataSetChanged();
                        }
                    });
                    twoCorpSecondTextView.setText(salaryBean2.corpName);
                    twoCorpSecondTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This is the mirror of the first tab's handler: it marks the second
                            // tab as selected and shows the second company's figures.
                            twoCorpFirstTextView.setBackgroundResource(R.drawable.common_rect_green_off_lb_lt);
                            twoCorpFirstTextView.setTextColor(getResources().getColor(R.color.text_color_FF000000));
                            twoCorpSecondTextView.setBackgroundResource(R.drawable.common_rect_green_on_rb_rt);
                            twoCorpSecondTextView.setTextColor(getResources().getColor(com.arya.base.R.color.common_color_white));
                            netSalaryTextView.setText(salaryBean2.netSalary);
                            initSalaryDetail(myAdapter, salaryBean2);
                            mViewPageAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } else {
                // A month with no records shows the no-salary text and hides the detail list.
                oneCorpNameTextView.setText("");
                twoCorpNameLay.setVisibility(View.GONE);
                netSalaryTextView.setText("暂无薪资");
                salaryDetailLay.setVisibility(View.GONE);
            }

            pageViewLists.add(pageView);
        }

        // setDatas replaces every page. Because getItemPosition returns POSITION_NONE, the pager
        // rebuilds its pages from the new list.
        mViewPageAdapter.setDatas(pageViewLists);
        int currentIndex;
        // For the current year the pager opens on the current month, for example page 2 in March.
        // For any other year it opens on page 11, December.
        if ((TimeUtil.getCurrentYear() + "").equals(selectYear)) {
            currentIndex = TimeUtil.getCurrentMonth() - 1;
        } else {
            currentIndex = 11;
        }
        mViewPager.setCurrentItem(currentIndex);
    }

    /**
     * Builds the rows in this order: gross salary, base wage, taxable salary and tax, followed by
     * the server's own detail list. It then asks the pager to refresh.
     */
    private void initSalaryDetail(MyAdapter myAdapter, SalaryNewResponse.SalaryBean salaryBean) {
        if (salaryBean != null) {
            List<SalaryNewResponse.SalaryDetailBean> detailBeans = new ArrayList<SalaryNewResponse.SalaryDetailBean>();
            if (!StringUtil.isEmpty(salaryBean.personalTax)) {
                SalaryNewResponse.SalaryDetailBean data = (new SalaryNewResponse()).new SalaryDetailBean();
                data.name = "个税";
                data.value = salaryBean.personalTax;
                // Each present field is inserted at index 0, so the list grows in reverse of the
                // check order. With all four fields present, [tax] becomes [taxable, tax], then
                // [wage, taxable, tax], and finally [gross, wage, taxable, tax].
                detailBeans.add(0, data);
            }
            if (!StringUtil.isEmpty(salaryBean.taxableSalary)) {
                SalaryNewResponse.SalaryDetailBean data = (new SalaryNewResponse()).new SalaryDetailBean();
                data.name = "应税工资";
                data.value = salaryBean.taxableSalary;
                detailBeans.add(0, data);
            }
            if (!StringUtil.isEmpty(salaryBean.wage)) {
                SalaryNewResponse.SalaryDetailBean data = (new SalaryNewResponse()).new SalaryDetailBean();
                data.name = "基本工资";
                data.value = salaryBean.wage;
                detailBeans.add(0, data);
            }
            if (!StringUtil.isEmpty(salaryBean.grossSalary)) {
                SalaryNewResponse.SalaryDetailBean data = (new SalaryNewResponse()).new SalaryDetailBean();
                data.name = "应发工资";
                data.value = salaryBean.grossSalary;
                detailBeans.add(0, data);
            }
            if (salaryBean.detail != null && salaryBean.detail.size() > 0) {
                // The server-supplied detail rows always follow the four fixed rows.
                detailBeans.addAll(salaryBean.detail);
            }
            myAdapter.setDatas(detailBeans);
        }
        // This runs even when salaryBean is null; in that case the adapter keeps its previous
        // rows.
        mViewPageAdapter.notifyDataSetChanged();
    }

    /**
     * Twelve month labels that serve as both the page count and the tab titles.
     */
    private final static String TITLE[] = {"1月", "2月", "3月", "4月", "5月", "6月",
            "7月", "8月", "9月", "10月", "11月", "12月"};

    /**
     * Holds the page views that changeUI has already built; this adapter inflates nothing itself.
     */
    class ViewPageAdapter extends PagerAdapter {
        private List<View> datas = new ArrayList<>();

        public ViewPageAdapter() {
        }

        /**
         * Copies the given views into its own list, so later changes to the caller's list do not
         * affect the pager.
         */
        public void setDatas(List<View> d) {
            datas.clear();
            if (d != null) {
                datas.addAll(d);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The count is always 12, whether or not datas has been filled yet.
            return TITLE.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // Before the first changeUI call, datas is empty and no view is added for the
            // position.
            if (position < datas.size()) {
                view = datas.get(position);
                ((ViewPager) container).addView(view);
            }
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the twelve labels for any non-negative position.
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all
            // pages, which is how the new views from setDatas appear.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page views themselves serve as the keys returned by instantiateItem.
            return view == object;
        }
    }

    /**
     * Lists the name/value rows of one company's salary for one month; each page has its own
     * instance.
     */
    class MyAdapter extends BaseAdapter {
        private List<SalaryNewResponse.SalaryDetailBean> datas = new ArrayList<SalaryNewResponse.SalaryDetailBean>();

        public MyAdapter() {
        }

        public void setDatas(List<SalaryNewResponse.SalaryDetailBean> d) {
            datas.clear();
            if (d != null) {
                datas.addAll(d);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            if (position >= 0 && position < datas.size()) {
                return datas.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // A new row is inflated only when there is no recycled view; otherwise the cached
            // holder skips the findViewById calls.
            if (view == null) {
                view = View.inflate(mActivity, R.layout.item_view_salary_detail_item_layout, null);
                mViewHolder = new ViewHolder();
                mViewHolder.nameView = (TextView) view.findViewById(R.id.itemviewsalarydetailitem_name);
                mViewHolder.valueView = (TextView) view.findViewById(R.id.itemviewsalarydetailitem_value);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }

            SalaryNewResponse.SalaryDetailBean data = datas.get(i);
            // An empty name or value is shown as "-".
            if (StringUtil.isEmpty(data.name)) {
                mViewHolder.nameView.setText("-");
            } else {
                mViewHolder.nameView.setText(data.name);
            }
            if (StringUtil.isEmpty(data.value)) {
                mViewHolder.valueView.setText("-");
            } else {
                mViewHolder.valueView.setText(data.value);
            }
            return view;
        }

        class ViewHolder {
            TextView nameView;
            TextView valueView;
        }
    }

    private void setViewPagerScrollSpeed() {
        try {
            Field mField;
            // Reflection replaces the ViewPager's private scroller field with a
            // FixedSpeedScroller.
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(mViewPager.getContext());
            mField.set(mViewPager, mScroller);
        } catch (Exception e) {

        }
    }

    /**
     * Runs on the main thread, so it may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SalaryNewResponse response) {
        UIUtil.dismissDlg();
        // When showHttpException reports an error by returning true, the handler stops there.
        if (UIUtil.showHttpException(mActivity, response))
            return;
        if (response != null) {
            // Only a response whose code equals "1000" updates the title and the pages; any other
            // code shows the reload toast and leaves the layouts unchanged.
            if ("1000".equals(response.code)) {
                titleYear.setText(response.selectYear + "年");
                // With an empty result, changeUI is skipped, so the pager keeps whatever pages it
                // already had and the no-data layout is shown.
                if (response.result != null && response.result.size() > 0) {
                    changeUI(response.result, response.selectYear);
                    initDataLay.setVisibility(View.GONE);
                    noDataLay.setVisibility(View.GONE);
                } else {
                    initDataLay.setVisibility(View.GONE);
                    noDataLay.setVisibility(View.VISIBLE);
                }
            } else {
                UIUtil.showToast(mActivity, "亲，数据加载失败请重新加载");
            }
        }
    }
}
