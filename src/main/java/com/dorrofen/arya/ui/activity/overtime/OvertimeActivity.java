/*
 * Shows one attendance cycle of overtime as a calendar grid, with per-day minutes and cycle
 * totals, for logged-in users and for visitors who chose visitor mode. EventBus is registered in
 * getLayoutId, and every server result comes back to one of the onEventMainThread handlers. The
 * main load runs as a chain: startInitData requests the cycle settings; the OtAttCycleResponse
 * handler stores the cycle bounds and requests statistics through getOverInfo; the OverTimeInfo
 * handler fills the day map, rebuilds the list through initD and updates the totals. Logged-in
 * users first pass a visitor-data check, which can insert a keep/discard merge step before that
 * chain starts. The handlers share the day map, list, monthDiff and the cycle bound strings.
 */
package com.dorrofen.arya.ui.activity.overtime;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.adapter.ListViewBasesAdapter;
import com.dorrofen.arya.adapter.ViewHodler;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.overtime.api.OverTimeModuleMgr;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OtAttCycleResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OverTimeFlag;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OverTimeFlag2;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OverTimeInfo;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OvertimeCommand;
import com.dorrofen.arya.ui.activity.overtime.api.bean.VisitorAskResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.VoidResponse;
import com.dorrofen.arya.ui.activity.overtime.bean.OvertimeBean;
import com.dorrofen.arya.ui.activity.overtime.util.OverTimeUtil;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.dlg.overtime.OverTimeDialogV2;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.SignInDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Description 加班分为两个 登录用户,游客
 */
public class OvertimeActivity extends NewBaseActivity implements View.OnClickListener {

    private static String TAG = "OvertimeActivity";

    /**
     * Intent extra key under which the latest cycle settings response is passed to
     * OverTimeSalaryActivity.
     */
    public static String OVERTIME_SETTING = "OVERTIME_SETTING";

    private ImageView imaBeforeMonth, imaNextMonth;
    private TextView teNewMonth, overtimeTime;

    private ListViewBasesAdapter adapter;

    //公历
    private GridView gridCalendar;
    /**
     * Reassigned at the start of every initD. The confirm button reads it for today's year, month
     * and day.
     */
    private DateTime today = new DateTime();

    //日期时间
    private List<OvertimeBean> list = new ArrayList<>();

    private TextView teStatisticsWork, teStatisticsRest, teStatisticsHoliday, overtimeConfirm, teOvertimeSetting;
    private LinearLayout backImg;

    //周期第一天是星期几
    private int startWeek;

    //加班基础设置
    private OtAttCycleResponse otAttCycleResponse;

    //周期开始时间
    private String cycleStartStr = "";
    /**
     * Both bounds come from cached settings, a server response or the fallback in iniIntent, and
     * are passed unchanged to OverTimeUtil.getCheckOnWorkDate.
     */
    private String cycleEndStr = "";
    // 月份相差
    private int monthDiff = 0;
    //日期格式
    private SimpleDateFormat fm = new SimpleDateFormat("yyyy年MM月");
    //是签到信息 key 为 day
    private Map<String, OvertimeBean> day = new HashMap<>();

    //页面启动时间
    long addView = 0;


    /**
     * Assigned in getLayoutId, so it is set before initView and initAdapter use it as the Context.
     */
    private Activity mActivity;
    private OverTimeDialogV2 mDialog;
    /**
     * While false, a new OverTimeDialogV2 is still built but not shown, so at most one dialog is
     * open. The dialog's BackCall.call sets it back to true.
     */
    private boolean isDialog = true;

    /**
     * Today's saved record, copied from the day map by initD. It prefills the confirm-button
     * dialog. The dialog's delToday callback and the UserBean handler set it back to null.
     */
    private OvertimeBean toDayOvertimeBean = null;


    private boolean isSetting = false;

    /**
     * Captured once when the activity is created and never refreshed, so initD picks the title
     * month against this day of month and not against the current time.
     */
    private int todayData = today.getDayOfMonth();

    private boolean isFirst = true;

    private NewConfirmDialog newConfirmDialog;
    private NewConfirmDialog newConfirmDialogModel;

    /**
     * True after the server reports visitor data waiting to be merged. While it stays true, grid
     * and button clicks reopen the keep/discard dialog instead of doing their normal action.
     */
    private boolean isVisitorChooseDate = false;


    @Override
    protected int getLayoutId() {
        // Marks the start time for the load-time log in initData. EventBus registration happens
        // here so it comes before any request is sent; the isRegistered check matters because
        // EventBus throws when one subscriber is registered twice.
        addView = System.currentTimeMillis();
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.activity_overtime;
    }

    @Override
    protected void initView() {
        imaBeforeMonth = (ImageView) findViewById(R.id.ima_before_month);
        imaBeforeMonth.setOnClickListener(this);
        teNewMonth = (TextView) findViewById(R.id.te_new_month);
        imaNextMonth = (ImageView) findViewById(R.id.ima_next_month);
        imaNextMonth.setOnClickListener(this);

        overtimeTime = (TextView) findViewById(R.id.overtime_time);

        teStatisticsWork = (TextView) findViewById(R.id.te_statistics_work);
        teStatisticsRest = (TextView) findViewById(R.id.te_statistics_rest);
        teStatisticsHoliday = (TextView) findViewById(R.id.te_statistics_holiday);

        backImg = (LinearLayout) findViewById(R.id.back_img);
        backImg.setOnClickListener(this);

        overtimeConfirm = (TextView) findViewById(R.id.overtime_confirm);
        overtimeConfirm.setOnClickListener(this);

        teOvertimeSetting = (TextView) findViewById(R.id.te_overtime_setting);
        teOvertimeSetting.setOnClickListener(this);

        // The grid must be found before initAdapter runs, because initAdapter attaches the item
        // click listener to it.
        gridCalendar = (GridView) findViewById(R.id.grid_calendar);

        // The adapter is created only once and wraps the shared list, so initD changes the grid
        // contents by refilling that same list.
        if (adapter == null) {
            initAdapter();
        }
        gridCalendar.setAdapter(adapter);
        overtimeTime.setText("0");
    }

    @Override
    public void initAdapter() {
        gridCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a merge pending and the screen usable, the keep/discard dialog takes over
                // the click and no day editing happens.
                if (isVisitorChooseDate) {
                    if (isLog(false)) {
                        showVisitorChooseDate();
                        return;
                    }
                }
                // isLog(true) shows the visitor-or-login dialog when the user is neither logged in
                // nor a visitor, and the click stops there.
                if (!isLog(true)) {
                    return;
                }
                UmengManger.getInstance().onEvent("V3_OVERTIME_EVENT", "v3_month_day_click");


                OvertimeBean cusDate = (OvertimeBean) list.get(position);
                // Leading and trailing padding cells carry day 0, so taps on them do nothing.
                if (cusDate.getDay() > 0) {
                    OvertimeCommand command = new OvertimeCommand();
                    command.setYear(cusDate.getYear());
                    command.setMonth(cusDate.getMonth());
                    command.setDay(cusDate.getDay());
                    command.setWorkClass(cusDate.getWorkClass());
                    command.setWorkTime(cusDate.getTime());
                    command.setWorkType(cusDate.getWorkType());
                    command.setId(cusDate.getId());
                    command.setTxVersion(cusDate.getTxVersion());

                    mDialog = new OverTimeDialogV2(mActivity, command, new OverTimeDialogV2.BackCall() {
                        @Override
                        public void call() {
                            isDialog = true;
                        }

                        @Override
                        public void delToday() {
                            toDayOvertimeBean = null;
                        }
                    });
                    if (isDialog) {
                        mDialog.show();
                        isDialog = false;
                    }
                }
            }
        });


        // Each grid cell draws the day number, a shift icon, and the overtime minutes tinted in
        // that shift's color.
        adapter = new ListViewBasesAdapter<OvertimeBean>(mActivity, list, R.layout.item_overtime_calendar) {
            @Override
            public void convert(ViewHodler helper, OvertimeBean item) {


                // Cell views are reused, so both indicators are hidden first and only turned back
                // on when this item needs them.
                helper.getView(R.id.ima_item_overtime_type).setVisibility(View.GONE);
                helper.getView(R.id.te_item_overtime_count).setVisibility(View.GONE);

                int type = item.getWorkClass();
                int overtimeTimeInt = -1;
                // changeWorkClass returns -1 for an unknown shift. As an ARGB color, -1 is opaque
                // white, so the minutes label then sits on a white background.
                overtimeTimeInt = changeWorkClass(helper.getView(R.id.ima_item_overtime_type), type);

                int dateDay = item.getDay();
                if (dateDay > 0) {
                    helper.setText(R.id.te_item_date, "" + dateDay);
                } else {
                    helper.setText(R.id.te_item_date, "");
                }


                View view = helper.getView(R.id.overtime_calender);
                // Today's cell replaces its number with "今" and gets the highlight background.
                // Other cells reset to white, and only weekend cells change the text color.
                if (item.isToday()) {
                    helper.setText(R.id.te_item_date, "今");
                    view.setBackgroundColor(mActivity.getResources().getColor(R.color.common_bg_FFEDFAFF));
                } else {
                    view.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                    boolean isWeekend = item.isWeekend();
                    if (isWeekend) {
                        TextView teDate = (TextView) helper.getView(R.id.te_item_date);
                        teDate.setTextColor(mActivity.getResources().getColor(R.color.text_color_FFFFC930));
                    }
                }

                int overtimeTimeyInt = item.getTime();
                TextView teItemOvertimeCount = (TextView) helper.getView(R.id.te_item_overtime_count);

                // A time of 0 still shows as a label. The confirm button uses -1 to mean that
                // today has no time yet.
                if (overtimeTimeyInt >= 0) {
                    teItemOvertimeCount.setVisibility(View.VISIBLE);
                    teItemOvertimeCount.setText(TimeUtil.minsToHour(overtimeTimeyInt));
                    teItemOvertimeCount.setBackgroundColor(overtimeTimeInt);
                }
            }
        };
    }


    /**
     * Maps shift codes 1 to 5 to an icon on the given view and returns that shift's color. Any
     * other code hides the view and returns -1.
     */
    private int changeWorkClass(View view, int workClass) {

        Resources resources = mActivity.getResources();
        int workClassColor = -1;

        switch (workClass) {

            case 1:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.icon_early);
                workClassColor = resources.getColor(R.color.common_bg_FFFDCE4D);
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.icon_noon);
                workClassColor = resources.getColor(R.color.common_bg_FF64D27B);

                break;
            case 3:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.icon_late);
                workClassColor = resources.getColor(R.color.common_bg_FF5BCAF8);
                break;

            case 4:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.icon_day);
                workClassColor = resources.getColor(R.color.common_bg_FFF7A378);
                break;
            case 5:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.icon_night);
                workClassColor = resources.getColor(R.color.common_bg_FF3876EC);
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
        return workClassColor;
    }

    @Override
    public void onResume() {
        // Each resume clears the fetched records and sets monthDiff back to 0, so the screen
        // always comes back to the current cycle.
        super.onResume();

        day.clear();
        monthDiff = 0;
        iniIntent();
        // Logged-in users first ask the server whether visitor data exists, and the
        // VisitorAskResponse handler decides what happens next. Other users get a calendar drawn
        // at once from the local cycle, and data is loaded only if they are a visitor and online.
        if (UserManger.getInstance().isLogin()) {
            UIUtil.showWaitDialog(mActivity);
            OverTimeModuleMgr.getInstance().getVisitorAsk(OvertimeActivity.class.hashCode());
        } else {
            initD();
            if (isLog(false)) {
                UIUtil.showWaitDialog(mActivity);
                startInitData();
            }
        }


    }

    /**
     * Dismisses both confirm dialogs so neither is left attached while the activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (newConfirmDialog != null) {
            newConfirmDialog.dismiss();
        }
        if (newConfirmDialogModel != null) {
            newConfirmDialogModel.dismiss();
        }
    }


    private void startInitData() {
        initUIData();
    }

    private void iniIntent() {
        // Reads cycle settings cached as JSON in preferences. They are used only when both the
        // start and end bound are non-empty; otherwise the previous field values stay.
        String baseData = SimplePreference.getPreference(mActivity).getString("sp_overtime_base_data", "");

        if (!StringUtil.isEmpty(baseData)) {
            Gson gson = new Gson();
            OtAttCycleResponse otAttCycleResponse = gson.fromJson(baseData, OtAttCycleResponse.class);
            if (otAttCycleResponse != null && otAttCycleResponse.result != null && !StringUtil.isEmpty(otAttCycleResponse.result.getAttendanceCycleStart()) && !StringUtil.isEmpty(otAttCycleResponse.result.getAttendanceCycleEnd())) {
                cycleStartStr = otAttCycleResponse.result.getAttendanceCycleStart();
                cycleEndStr = otAttCycleResponse.result.getAttendanceCycleEnd();
            }
        }
        // 未设置周期时使用默认值
        if (StringUtil.isEmpty(cycleStartStr)) {
            // If no start bound came from anywhere, these fixed fallback bounds are passed to
            // OverTimeUtil instead.
            cycleStartStr = "1";
            cycleEndStr = "999";
        }
    }

    @Override
    protected void initData() {
        // Builds the first calendar from cached or fallback cycle bounds before any server data
        // arrives, then logs the time elapsed since getLayoutId.
        iniIntent();

        initD();
        MyLog.e(String.format("加载页面耗时 <%s>", System.currentTimeMillis() - addView));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getLayoutId so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initUIData() {
        // Drops old records, then requests cycle settings only if the screen is usable. The reply
        // arrives in the OtAttCycleResponse handler.
        day.clear();
        if (isLog(false)) {
            OverTimeModuleMgr.getInstance().getOverTimeBaseDataV3(mActivity);
        }
    }

    //初始化日历
    private void initD() {
        // Rebuilds the grid list for the cycle shifted by monthDiff and merges in any records from
        // the day map. today is refreshed first so the today check compares against the current
        // date.
        today = new DateTime();

        Date startDate = getStartDate();
        Date endDate = getEndDate();

        DateTime startTime = new DateTime(startDate);
        DateTime endTime = new DateTime(endDate);

        int startInt = startTime.getDayOfMonth();
        int endInt = endTime.getDayOfMonth();
        // Title month: if the start day is on or before todayData, the start month is used, and if
        // todayData is on or before the end day, the end month overrides it. Example: for a cycle
        // from the 26th to the 25th with todayData 10, only the second test passes, so the end
        // month shows; with todayData 28, only the first passes, so the start month shows.
        if (startInt <= todayData) {
            setTitleTime(startDate);
        }
        if (todayData <= endInt) {
            setTitleTime(endDate);
        }


        // The list is cleared and refilled in place because the adapter holds this same list
        // object.
        list.clear();


        //周期第一天是星期几
        startWeek = startTime.getDayOfWeek();
        //周期最后一天是星期几
        final int endDayMonth = endTime.getDayOfWeek();
        //总共相差几天
        int days = Days.daysBetween(startTime, endTime).getDays();

        int todayInt = today.getDayOfMonth();
        int year = today.getYear();
        int mouth = today.getMonthOfYear();

        // Joda day-of-week runs from 1 (Monday) to 7 (Sunday), so blanks fill the week row before
        // the first cycle day; blanks 6 and 7 are marked as weekend. Example: a cycle starting on
        // Wednesday (3) gets two blanks, for Monday and Tuesday.
        for (int i = 1; i < startWeek; i++) {
            if (i >= 6) {
                list.add(new OvertimeBean(false, true, 0, 0, 0, i));
            } else {
                list.add(new OvertimeBean(false, false, 0, 0, 0, i));
            }
        }
        // 循环周期内的天数
        for (int i = 0; i <= days; i++) {
            // The loop runs days + 1 times because daysBetween excludes the end date. Example:
            // January 26 to February 25 is 30 days apart, which gives 31 cells.
            int startDay = startTime.getDayOfMonth();
            int startYear = startTime.getYear();
            int startMouth = startTime.getMonthOfYear();

            // Records are looked up by day of month only, as a string, matching how the
            // OverTimeInfo handler fills the map, so the month of the record plays no part in the
            // match.
            int key = startTime.getDayOfMonth();
            OvertimeBean commuteOvertimeInfo = day.get(key + "");
            int index = startTime.getDayOfWeek();

            if (index >= 6) {
                OvertimeBean overtimeBean = new OvertimeBean(false, true, startTime.getYear(), startTime.getMonthOfYear(), key, index);
                list.add(overtimeBean);

                // A cell counts as today only when day, month and year all match the refreshed
                // today. If today's record exists, it becomes the prefill for the confirm button.
                if (startDay == todayInt && startMouth == mouth && startYear == year) {
                    overtimeBean.setToday(true);
                    if (commuteOvertimeInfo != null) {
                        toDayOvertimeBean = commuteOvertimeInfo;
                    }
                }
                if (commuteOvertimeInfo != null) {
                    overtimeBean.setTime(commuteOvertimeInfo.getTime());
                    overtimeBean.setWorkClass(commuteOvertimeInfo.getWorkClass());
                    overtimeBean.setWorkType(commuteOvertimeInfo.getWorkType());
                    overtimeBean.setTxVersion(commuteOvertimeInfo.getTxVersion());
                    overtimeBean.setId(commuteOvertimeInfo.getId());
                }
            } else {
                OvertimeBean overtimeBean = new OvertimeBean(false, false, startTime.getYear(), startTime.getMonthOfYear(), key, index);
                list.add(overtimeBean);

                if (startDay == todayInt && startMouth == mouth && startYear == year) {
                    overtimeBean.setToday(true);
                    if (commuteOvertimeInfo != null) {
                        toDayOvertimeBean = commuteOvertimeInfo;
                    }
                }
                if (commuteOvertimeInfo != null) {
                    overtimeBean.setTime(commuteOvertimeInfo.getTime());
                    overtimeBean.setWorkClass(commuteOvertimeInfo.getWorkClass());
                    overtimeBean.setWorkType(commuteOvertimeInfo.getWorkType());
                    overtimeBean.setTxVersion(commuteOvertimeInfo.getTxVersion());
                    overtimeBean.setId(commuteOvertimeInfo.getId());
                }
            }
            //对下一天加一天
            startTime = startTime.plusDays(1);
        }

        // Trailing blanks finish the last week row. Example: a cycle ending on Friday (5) gets two
        // weekend blanks, and one ending on Sunday gets none.
        for (int i = endDayMonth + 1; i <= 7; i++) {
            if (i >= 6) {
                list.add(new OvertimeBean(false, true, 0, 0, 0, endDayMonth));
            } else {
                list.add(new OvertimeBean(false, false, 0, 0, 0, endDayMonth));
            }
        }

        // Setting the adapter again makes the grid redraw from the rebuilt list.
        if (adapter != null) {
            gridCalendar.setAdapter(adapter);
        }
    }

    private void getOverInfo() {
        // Requests statistics for the displayed cycle, with both bounds sent as epoch milliseconds
        // in string form. The reply arrives in the OverTimeInfo handler.
        getOvertimeMonth(getStartDate().getTime(), getEndDate().getTime());
    }

    //结束时间
    private Date getEndDate() {
        // The two date getters differ only in the boolean passed to OverTimeUtil (true for start,
        // false for end). Both use monthDiff, so they always describe the same shifted cycle.
        Date date = OverTimeUtil.getCheckOnWorkDate(cycleStartStr, cycleEndStr, false, monthDiff, "MM月dd日");
        return date;
    }

    //开始时间
    private Date getStartDate() {
        Date date = OverTimeUtil.getCheckOnWorkDate(cycleStartStr, cycleEndStr, true, monthDiff, "MM月dd日");
        return date;
    }

    private void getOvertimeMonth(long startData, long lastData) {
        OverTimeModuleMgr.getInstance().getStatisticV3(mActivity, startData + "", lastData + "");
    }

    private void setTitleTime(Date date) {
        // Null checks cover a call made before initView has found the title view.
        if (date != null) {
            if (teNewMonth != null) {
                teNewMonth.setText(fm.format(date));
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back is handled before the network and login checks, so it works even offline.
        if (R.id.back_img == id) {
            finish();
            return;
        }
        if (isVisitorChooseDate) {
            if (isLog(false)) {
                showVisitorChooseDate();
                return;
            }
        }
        if (!isLog(true)) {
            return;
        }
        // The month arrows shift monthDiff by one cycle and clear the old records. The grid is not
        // redrawn here; initD reads the new monthDiff once the statistics reply arrives.
        if (id == R.id.ima_before_month) {
            UmengManger.getInstance().onEvent("V3_OVERTIME_EVENT", "v3_next_month_click");
            day.clear();
            MyLog.e("onClick:  显示上一个月");
            monthDiff--;
            UIUtil.showWaitDialog(mActivity);
            getOverInfo();

        } else if (id == R.id.ima_next_month) {
            UmengManger.getInstance().onEvent("V3_OVERTIME_EVENT", "v3_after_month_click");
            day.clear();
            MyLog.e("onClick:  显示下一个月");
            monthDiff++;
            UIUtil.showWaitDialog(mActivity);
            getOverInfo();
        } else if (id == R.id.overtime_confirm) {
            UmengManger.getInstance().onEvent("V3_OVERTIME_EVENT", "v3_overtime_blue_click");
            OvertimeCommand overtimeCommand = new OvertimeCommand();
            // Today's dialog defaults to work type 1. When today's record exists, its values
            // override that default, including the work type; otherwise time -1 marks that no time
            // has been entered.
            overtimeCommand.setToday(true);
            overtimeCommand.setYear(today.getYear());
            overtimeCommand.setMonth(today.getMonthOfYear());
            overtimeCommand.setDay(today.getDayOfMonth());
            overtimeCommand.setWorkType(1);

            if (toDayOvertimeBean != null) {
                overtimeCommand.setWorkClass(toDayOvertimeBean.getWorkClass());
                overtimeCommand.setWorkTime(toDayOvertimeBean.getTime());
                overtimeCommand.setWorkType(toDayOvertimeBean.getWorkType());
                overtimeCommand.setId(toDayOvertimeBean.getId());
                overtimeCommand.setTxVersion(toDayOvertimeBean.getTxVersion());
            } else {
                overtimeCommand.setWorkTime(-1);
            }

            mDialog = new OverTimeDialogV2(mActivity, overtimeCommand, new OverTimeDialogV2.BackCall() {
                @Override
                public void call() {
                    isDialog = true;
                }

                @Override
                public void delToday() {
                    toDayOvertimeBean = null;
                }
            });
            if (isDialog) {
                mDialog.show();
                isDialog = false;
            }
        } else if (id == R.id.te_overtime_setting) {
            isSetting = true;
            UmengManger.getInstance().onEvent("V3_OVERTIME_EVENT", "v3_overtime_setting_click");
            Intent intent = new Intent(mActivity, OverTimeSalaryActivity.class);
            // Passes the last settings response, which stays null until the OtAttCycleResponse
            // handler has succeeded.
            intent.putExtra(OVERTIME_SETTING, otAttCycleResponse);
            startActivity(intent);
        }
    }

    private void changeStaticUI(OverTimeInfo.ResultBean.TotalBean total) {


        // Totals arrive in minutes and are shown as hours through TimeUtil. A null total resets
        // only the big total, and the three category labels keep their old text.
        if (total != null) {
            //设置加班总时长
            int overtimeCount = total.getTotal();
            String overTimeStr = TimeUtil.minsToHourv2(overtimeCount);
            overtimeTime.setText(overTimeStr);
        } else {
            overtimeTime.setText("0");
        }
        //  <===================== 设置上方文字 Start ==========================>
        if (total != null) {
            //工作日
            int workdayCount = total.getWorkday();
            teStatisticsWork.setText(String.format("工作日: %s小时", TimeUtil.minsToHourv2(workdayCount)));

            //休息日
            int restdayCount = total.getRestDay();
            teStatisticsRest.setText(String.format("休息日: %s小时", TimeUtil.minsToHourv2(restdayCount)));

            //节假日
            int holidayCount = total.getHolidayDay();
            teStatisticsHoliday.setText(String.format("节假日: %s小时", TimeUtil.minsToHourv2(holidayCount)));
        }
        //  <===================== 设置上方文字  End  ==========================>
    }

    /**
     * 是否可用（已联网，且已登录或为游客）
     */
    public boolean isLog(boolean isClick) {
        // 网络断开
        if (!NetWorkUtil.isNetworkConnected(mActivity)) {
            // Offline always makes the screen unusable and shows a toast.
            UIUtil.showToast(mActivity, "网络连接不可用");
            return false;
        }
        // 登录状态处理
        if (!UserManger.getInstance().isLogin()) {
            // 是否游客
            boolean isVisitor = SimplePreference.getPreference(mActivity).getBoolean("sp_overtime_visitor", false);
            // Logged-in users pass whatever the visitor flag says. Other users need the saved
            // visitor choice, and isClick decides whether the choice dialog is offered.
            if (!isVisitor) {
                if (isClick) {
                    MyLog.e("显示弹窗---");
                    showVisitorChooseModel();
                }

                return false;
            }
        }
        return true;
    }

    private void showVisitorChooseModel() {
        // Offers visitor mode or login. After login the activity resumes, and onResume takes the
        // logged-in path if the login succeeded.
        newConfirmDialogModel = new NewConfirmDialog(mActivity, "为了更好的保障您的数据安全和完整，建议您先登录哦！", "游客模式", "立即登录", R.color.text_color_FF999999, R.color.text_color_FF0076FF, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //游客
                SimplePreference.getPreference(mActivity).saveBoolean("sp_overtime_visitor", true);
                // The saved visitor flag lets later isLog checks pass, and loading starts right
                // away.
                UIUtil.showWaitDialog(mActivity);
                startInitData();
                newConfirmDialogModel.cusDismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //立即登录
                startActivity(new Intent(mActivity, UserLoginActivity.class));
                newConfirmDialogModel.cusDismiss();
            }
        });
        if (newConfirmDialogModel != null) {
            newConfirmDialogModel.show();
        }
    }

    private void showVisitorChooseDate() {
        // Asks a user who has visitor data whether to keep it. Discard sends "0" and keep sends
        // "1" to the merge request.
        newConfirmDialog = new NewConfirmDialog(mActivity, "您是否要保留当前已记录的加班或签到信息？", "放弃数据", "保留数据", R.color.text_color_FF999999, R.color.text_color_FF0076FF, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //放弃数据
                sendDate("0");
                newConfirmDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保留数据
                sendDate("1");
                newConfirmDialog.dismiss();
            }
        });
        if (newConfirmDialog != null) {
            newConfirmDialog.show();
        }
    }

    private void sendDate(String type) {
        UIUtil.showWaitDialog(mActivity);
        // The class hash code tags the request so the VoidResponse handler reacts only to this
        // screen's reply.
        OverTimeModuleMgr.getInstance().getVisitorMerge(type, OvertimeActivity.class.hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VoidResponse response) {
        // The wait dialog is dismissed before the tag check, so it closes even for a VoidResponse
        // meant for another screen.
        UIUtil.dismissDlg();
        if (response != null && OvertimeActivity.class.hashCode() == response._type) {
            if (UIUtil.showHttpException(mActivity, response)) {
                return;
            }
            // After a successful merge the prompt is turned off, local sign-in records are deleted
            // through SignInDbManger, and the full load chain restarts.
            if ("1000".equals(response.getCode())) {
                isVisitorChooseDate = false;
                SignInDbManger.getInstance().delectAll();
                UIUtil.showWaitDialog(mActivity);
                startInitData();
            } else {
                String msg = "合并失败";
                if (!StringUtil.isBlank(response.msg)) {
                    msg = response.msg;
                }
                UIUtil.showToast(mActivity, msg);
            }
        }
    }


    /**
     * 接收加班基础设置（考勤周期）
     *
     * @param otAttCycleResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OtAttCycleResponse otAttCycleResponse) {
        // Unlike the visitor events, this handler checks no request tag, so any OtAttCycleResponse
        // posted is taken as this screen's settings.
        MyLog.e(OvertimeActivity.class.getSimpleName() + " 接收加班设置内容");
        if (UIUtil.showHttpException(mActivity, otAttCycleResponse)) {
            UIUtil.dismissDlg();
            return;
        }
        if (otAttCycleResponse != null) {
            if ("1000".equals(otAttCycleResponse.code)) {
                // The response is kept for the settings screen, and its bounds replace the current
                // ones. The wait dialog stays open because the statistics request continues the
                // load, and the OverTimeInfo handler dismisses it.
                this.otAttCycleResponse = otAttCycleResponse;

                String startCycle = otAttCycleResponse.getResult().getAttendanceCycleStart();
                String endCycle = otAttCycleResponse.getResult().getAttendanceCycleEnd();
                cycleStartStr = startCycle;
                cycleEndStr = endCycle;
                getOverInfo();
            } else {
                UIUtil.dismissDlg();
                String msg = "请检查网络, 保存失败";
                if (!StringUtil.isEmpty(otAttCycleResponse.msg)) {
                    msg = otAttCycleResponse.msg;
                }
                UIUtil.showToast(mActivity, msg);
            }
        }
    }


    /**
     * 接收加班统计与加班详情
     *
     * @param otInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverTimeInfo otInfo) {
        // This is the last step of a load, so the wait dialog closes here whether or not the reply
        // is good.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, otInfo)) {
            return;
        }
        if (otInfo != null) {
            if ("1000".equals(otInfo.code) && otInfo.getResult() != null) {

                List<OverTimeInfo.ResultBean.CycleBean> cycleBean = otInfo.getResult().getCycle();
                // The map is cleared even when the cycle list is empty or null, so records from a
                // previously shown cycle never carry over.
                day.clear();
                if (cycleBean != null && cycleBean.size() > 0) {
                    for (OverTimeInfo.ResultBean.CycleBean bean : cycleBean) {
                        OvertimeBean overtimeBean = new OvertimeBean();
                        //类型
                        overtimeBean.setWorkType(bean.getWorkType());
                        //加班时间段
                        overtimeBean.setWorkClass(bean.getWorkClass());
                        //加班时长
                        overtimeBean.setTime(bean.getWorkTime());
                        //加班ID
                        overtimeBean.setId(bean.getId());

                        overtimeBean.setTxVersion(bean.getTxVersion());
                        day.put(bean.getDay() + "", overtimeBean);
                    }
                }

                // Redraws the grid with the new records before the totals are updated.
                initD();
                changeStaticUI(otInfo.getResult().getTotal());
            } else {
                String msg = "请检查网络, 保存失败";
                if (!StringUtil.isEmpty(otInfo.msg)) {
                    msg = otInfo.msg;
                }
                UIUtil.showToast(mActivity, msg);
            }
        }
    }

    /**
     * 登录后询问是否存在游客数据需要合并
     *
     * @param visitorAskResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VisitorAskResponse visitorAskResponse) {
        // Handles only replies tagged with this class's hash code, from the onResume request.
        if (visitorAskResponse != null && OvertimeActivity.class.hashCode() == visitorAskResponse._type) {
            if (UIUtil.showHttpException(mActivity, visitorAskResponse)) {
                UIUtil.dismissDlg();
                return;
            }
            if ("1000".equals(visitorAskResponse.getCode()) && visitorAskResponse.getResult() != null) {
                VisitorAskResponse.ResultBean resultBean = visitorAskResponse.getResult();
                // For "0" the load chain starts and the wait dialog stays up. For "1" the dialog
                // closes and the keep/discard choice is shown; until the user answers, every click
                // shows that choice again.
                if ("0".equals(resultBean.getYesOrNo())) {
                    //直接加载数据
                    startInitData();
                }
                if ("1".equals(resultBean.getYesOrNo())) {
                    isVisitorChooseDate = true;
                    //显示存在本地数据弹出框
                    UIUtil.dismissDlg();
                    showVisitorChooseDate();
                }
            } else {
                UIUtil.dismissDlg();
                String httpError = getResources().getString(R.string.http_error);
                String msg = httpError;
                if (!StringUtil.isBlank(visitorAskResponse.msg)) {
                    msg = visitorAskResponse.msg;
                }
                UIUtil.showToast(mActivity, msg);
            }
        }
    }

    /**
     * 刷新当前周期的加班数据
     *
     * @param flag
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverTimeFlag flag) {
        // Reloads the displayed cycle and keeps monthDiff, so the user stays on the cycle being
        // viewed. No wait dialog is shown for this refresh.
        MyLog.e("OvertimeFragmentTemp");
        day.clear();
        getOverInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBean userBean) {
        // On a user change, every shown value and record is reset. The cycle bounds are cleared so
        // iniIntent reloads them from cache or falls back, and the calendar is redrawn without
        // records, which also keeps toDayOvertimeBean null.
        day.clear();
        overtimeTime.setText("0");
        toDayOvertimeBean = null;
        isVisitorChooseDate = false;


        teStatisticsWork.setText(String.format("工作日加班%s小时", 0));
        teStatisticsRest.setText(String.format("休息日加班%s小时", 0));
        teStatisticsHoliday.setText(String.format("节假日加班%s小时", 0));
        cycleStartStr = "";
        cycleEndStr = "";

        iniIntent();
        initD();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverTimeFlag2 overTimeFlag2) {
        // Only clears the pending-merge flag, so clicks go back to their normal handling.
        isVisitorChooseDate = false;
    }

}
