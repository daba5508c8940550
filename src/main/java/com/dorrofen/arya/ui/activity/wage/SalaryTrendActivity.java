/*
 * Shows a year's wage trend as a line chart, with a list of wage rows for one month below it. Data
 * arrives through EventBus. initData asks WageModuleMgr for the year's trend and the current
 * month's details, and the two onEventMainThread handlers receive both responses on the main
 * thread. The trend handler rebuilds entries and the month labels, then setUpdate either builds
 * the chart through set or puts the new values into the existing data set. Tapping a point
 * requests that month's details, and the detail handler replaces result, switches the empty view
 * and feeds the adapter.
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletWageRendBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletWageRendDetailBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletWageRendDetailResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletWageRendResponse;
import com.dorrofen.arya.utils.ListUtils;
import com.dorrofen.arya.utils.StatusBarUtil;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.chart.MyLineChart;
import com.dorrofen.arya.widget.chart.marker.DetailsMarkerView;
import com.dorrofen.arya.widget.chart.marker.PositionMarker;
import com.dorrofen.arya.widget.chart.marker.RoundMarker;
import com.dorrofen.arya.widget.dlg.YearWheelDialog;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SalaryTrendActivity extends NewBaseActivity implements View.OnClickListener {

    private Activity                mActivity;
    private RecyclerView            monthSalaryListRe;
    private RecyclerViewNotHeadFootAdapter commonAdapter;

    /**
     * Year being shown. initData replaces this default with the current year, and the year dialog
     * changes it. It forms the year argument of every detail request and decides whether later
     * months are cut from the trend.
     */
    private int  mYear = 2018;
    MyLineChart  mLineChart;
    private TextView monthSalaryIndex;
    private TextView notImaLinear;

    private TextView       selectYearIndex;
    private LinearLayout   pageBackLinear;

    /**
     * Chart points, one per month, with consecutive x values starting at 0. The trend handler
     * rebuilds them and setLineDataSet or setUpdate hands them to the chart's data set.
     */
    List<Entry>          entries      = null;
    /**
     * Month labels from the trend response, looked up by x position through the
     * IndexAxisValueFormatter set in setXAxis.
     */
    List<String>         xAxisTextList = null;
    /**
     * Rows of the month list. The adapter's binder reads this field directly, so reassigning it in
     * the detail handler changes what rows bind to.
     */
    List<WalletWageRendDetailBean> result = new ArrayList<WalletWageRendDetailBean>();

    /**
     * Last selected point, kept so onNothingSelected can restore it instead of leaving the chart
     * without a selection.
     */
    private Highlight highlight = null;

    @Override
    protected int getLayoutId() {
        mActivity = this;
        // Registers for the response events handled below; the isRegistered check stops a second
        // registration, which EventBus rejects. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_salary_trend_page");
        StatusBarUtil.setColor(this, getResources().getColor(R.color.common_page_bg), 80);
        return R.layout.activity_salary_trend;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        xAxisTextList = new ArrayList<>();
        entries       = new ArrayList<>();
        mLineChart    = (MyLineChart) findViewById(R.id.chart);
        selectYearIndex = (TextView) findViewById(R.id.select_year_index);
        pageBackLinear  = (LinearLayout) findViewById(R.id.page_back_linear);
        monthSalaryListRe = (RecyclerView) findViewById(R.id.month_salary_list_re);
        monthSalaryIndex  = (TextView) findViewById(R.id.month_salary_index);
        notImaLinear      = (TextView) findViewById(R.id.not_ima_linear);

        selectYearIndex.setOnClickListener(this);
        pageBackLinear.setOnClickListener(this);
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight1) {
                // Stored before the request so a later tap on empty chart space can reselect this
                // point.
                highlight = highlight1;
                getWageRendDetail(entry);
                // When the chart reports no markers set, they are created again and the highlight
                // is reapplied so the tapped point shows its marker.
                if (mLineChart.isMarkerAllNull()) {
                    createMakerView();
                    mLineChart.highlightValue(highlight);
                }
            }

            @Override
            public void onNothingSelected() {
                if (highlight != null) {
                    mLineChart.highlightValue(highlight);
                }
            }
        });
        setRecyclerAdapter();
    }

    private void setRecyclerAdapter() {
        monthSalaryListRe.setLayoutManager(new LinearLayoutManager(mActivity));

        commonAdapter = new RecyclerViewNotHeadFootAdapter<WalletWageRendDetailBean>(result, mActivity) {

            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.item_salary_trend, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                // Uses the activity's current result field, not the list the adapter was
                // constructed with.
                WalletWageRendDetailBean bean = result.get(position);
                holder.setText(R.id.money_tv, bean.getWageStr() + "元");
                holder.setText(R.id.data_data_tv, bean.getDateStr() + "收入");
            }
        };

        monthSalaryListRe.setAdapter(commonAdapter);
    }

    /**
     * 获取工资详情
     */
    private void getWageRendDetail(Entry entry) {
        // X is the zero-based month index, so the month is x + 1 padded to two digits: x = 2 gives
        // "03", x = 10 gives "11".
        int position = (int) entry.getX();
        String month = position + 1 < 10 ? "0" + (position + 1) : String.valueOf((position + 1));
        UIUtil.showWaitDialog(mActivity);
        WageModuleMgr.getInstance().getWageRendDetail(mYear+"",month);
    }

    @Override
    protected void initData() {
        mYear = TimeUtil.getYear();
        selectYearIndex.setText(mYear + "");

        UIUtil.showWaitDialog(mActivity);
        int currentMonth = TimeUtil.getMonth();
        // Same two-digit padding as the detail request: month 7 becomes "07", month 12 stays "12".
        String month = currentMonth < 10 ? "0" + currentMonth : String.valueOf(currentMonth);
        // Both answers come back through the EventBus handlers below. Each handler dismisses the
        // wait dialog shown above.
        WageModuleMgr.getInstance().getWageRend(mYear + "");
        WageModuleMgr.getInstance().getWageRendDetail(mYear+"",month);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.select_year_index == id) {
            // Only the trend is requested for the chosen year. The month list keeps its previous
            // rows until a point is tapped.
            YearWheelDialog yearWheelDialog = new YearWheelDialog(mActivity, 2015, new YearWheelDialog.DateWheelClickListener() {
                @Override
                public void onClick(String time) throws ParseException {
                    MyLog.e("选择年份---> " + time);
                    selectYearIndex.setText(time);
                    // Later detail requests from chart taps use this parsed year.
                    mYear = Integer.parseInt(time);
                    UIUtil.showWaitDialog(mActivity);
                    WageModuleMgr.getInstance().getWageRend(time);
                }
            });
            yearWheelDialog.show();
        }else if (R.id.page_back_linear == id) {
            mActivity.finish();
        }
    }


    /**
     * 设置图表数据
     */
    private void set() {
        LineDataSet lineDataSet = setLineDataSet(entries);
        mLineChart.setScaleEnabled(false);
        // With scaling disabled, this fixed 2x horizontal zoom shows about half of the x range at
        // a time.
        mLineChart.zoomToCenter(2.0f,1.0f);
        setYAxis(lineDataSet);
        setXAxis();
        Legend l = mLineChart.getLegend();
        l.setForm(Legend.LegendForm.NONE);
        l.setTextColor(Color.RED);
        // no description text
        Description description = new Description();
        description.setEnabled(false);
        mLineChart.setDescription(description);
        createMakerView();

        // create a data object with the data sets
        LineData lineData = new LineData(lineDataSet);
        lineData.setDrawValues(false);
        // set data
        mLineChart.setData(lineData);
        mLineChart.notifyDataSetChanged();
        mLineChart.invalidate();
        // The last entry's x equals entries.size() - 1 because x values run from 0 without gaps.
        // For the current year cut after month 5, this highlights x = 4.
        mLineChart.highlightValue(entries.size() - 1, 0);
    }

    /**
     * 创建自定义标志
     */
    public void createMakerView() {
        // Installs the three chart markers. Both set() and the selection listener call this, the
        // latter when the chart reports no markers present.
        DetailsMarkerView dmv = new DetailsMarkerView(this);
        dmv.setChartView(mLineChart); // For bounds control
        mLineChart.setDetailsMarkerView(dmv); // Set the marker to the chart
        mLineChart.setPositionMarker(new PositionMarker(this));
        mLineChart.setRoundMarker(new RoundMarker(this));
    }

    /**
     * 刷新数据
     */
    private void setUpdate() {
        LineData data1;
        LineData data2 = mLineChart.getLineData();
        // With no chart data yet, the full chart setup in set() runs and returns. Later trend
        // responses only swap values below.
        if (data2 == null) {
            set();
            return;
        } else {
            List<ILineDataSet> sets = data2.getDataSets();
            // Data exists but holds no data set, so a new styled set is built from entries and the
            // axes are configured again.
            if (sets == null || sets.size() <= 0) {
                LineDataSet dataSet = setLineDataSet(entries);
                data1 = new LineData(dataSet);
                data1.setDrawValues(false);
                mLineChart.setData(data1);
                setXAxis();
                setYAxis(dataSet);
            } else {
                for (ILineDataSet set : sets) {
                    LineDataSet temp = (LineDataSet) set;
                    // The existing set takes the new entries list, and the y range is recomputed
                    // from its new maximum.
                    temp.setValues(entries);
                    setXAxis();
                    setYAxis(temp);
                }
            }
        }
        // Selects the latest point again after new values replace the old ones.
        mLineChart.highlightValue(entries.size() - 1, 0);
        mLineChart.notifyDataSetChanged();
        mLineChart.invalidate();
    }

    private void indexView(boolean hasData) {
        // Shows the month list when the detail result has rows, otherwise the empty-state text.
        if (hasData) {
            monthSalaryListRe.setVisibility(View.VISIBLE);
            notImaLinear.setVisibility(View.GONE);
        } else {
            monthSalaryListRe.setVisibility(View.GONE);
            notImaLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置X轴属性
     */
    private void setXAxis() {
        XAxis xAxis         = mLineChart.getXAxis();
        xAxis.setTextColor(Color.parseColor("#4a4a4a"));
        xAxis.setTextSize(15);
        xAxis.setGranularity(1f);
        // The x range is fixed at 0 to 11 for twelve months, whatever the entry count. For the
        // current year, months without points stay empty at the right.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(11);
        xAxis.setLabelCount(11);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisTextList));
    }

    /**
     * 设置Y轴属性
     */
    private void setYAxis(LineDataSet lineDataSet) {
        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setEnabled(false);

        // Ceiling is three times the larger of the data maximum and 10. A maximum of 5000 gives
        // 15000, and a maximum of 4 gives 30. Both axes are hidden, but their range still sets the
        // line's height.
        float maxS = lineDataSet.getYMax();
        maxS = maxS < 10 ? 10 : maxS;
        maxS = maxS * 3;
        rightAxis.setAxisMaximum(maxS);
        // The floor of -1 keeps zero-wage points one unit above the bottom edge.
        rightAxis.setAxisMinimum(-1f);

        leftAxis.setAxisMaximum(maxS);
        leftAxis.setAxisMinimum(-1f);
    }

    @NonNull
    private LineDataSet setLineDataSet(List<Entry> values) {
        LineDataSet lineDataSet = new LineDataSet(values, "");
        lineDataSet.setDrawCircles(true);
        lineDataSet.setColor(Color.parseColor("#45AAF5"));
        lineDataSet.setCircleColor(Color.parseColor("#45AAF5"));
        lineDataSet.setLineWidth(3f);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setHighlightLineWidth(1.0f);
        // The highlight line is transparent, so the selected point shows only through the custom
        // markers.
        lineDataSet.setHighLightColor(Color.TRANSPARENT);
        return lineDataSet;
    }

    /**
     * 获取工资趋势列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletWageRendResponse Response) {

        // Parses the trend response. Success needs code "1000" and a non-null result; otherwise
        // the server msg is shown as a popup, or a fixed toast when msg is blank.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, Response)) {
            return;
        }
        if (Response == null || !"1000".equals(Response.code) || Response.getResult() == null) {
            if (StringUtil.isBlank(Response.msg)) {
                UIUtil.showToast(mActivity, "获取工资趋势失败,请重试");
            } else {
                UIUtil.showErrorPop(mActivity, Response.msg);
            }
            return;
        }


        List<WalletWageRendBean>  infos = Response.getResult();
        int currentMonth = TimeUtil.getMonth();
        if (entries == null) {
            entries = new ArrayList<Entry>();
        }
        // Entries and labels are cleared before refilling, so a year change fully replaces the
        // previous year's points.
        entries.clear();
        xAxisTextList.clear();

        // The loop counter pos is the 1-based month and x is pos - 1. Each bean adds a label, so
        // all months keep their labels even when their point is skipped.
        for (int pos = 1; pos <= infos.size() ; pos++) {
            WalletWageRendBean bean = infos.get(pos - 1);
            xAxisTextList.add(bean.getMonth());
            // For the current year, months after the current month get no point. With month 5 and
            // 12 beans, entries cover x 0 to 4 while twelve labels remain.
            if (mYear == TimeUtil.getYear() && pos > currentMonth) {
            } else {
                Entry entry = new Entry(pos - 1, bean.getWage());
                entries.add(entry);
            }
        }
        setUpdate();

    }



    /**
     * 获取工资详细列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletWageRendDetailResponse Response) {
        // Parses the detail response. Success needs code "1000". Unlike the trend handler, a null
        // result passes through here and shows the empty view.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, Response)) {
            return;
        }
        if (Response == null || !"1000".equals(Response.code)) {
            if (StringUtil.isBlank(Response.msg)) {
                UIUtil.showToast(mActivity, "获取工资详情失败,请重试");
            } else {
                UIUtil.showErrorPop(mActivity, Response.msg);
            }
            return;
        }
        // The new list replaces the field that the binder reads, and then it is handed to the
        // adapter.
        result = Response.getResult();
        indexView(!ListUtils.isEmpty(result));
        commonAdapter.addList(result);

    }
}
