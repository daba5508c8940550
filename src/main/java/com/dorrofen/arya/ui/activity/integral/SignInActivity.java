/*
 * Shows a month calendar of daily sign-in records and signs the user in for today. It combines a
 * local database with network replies that arrive over EventBus. Requests go out through
 * IntegralModuleMgr, and the onEventMainThread handlers take the replies, store the days, update
 * the status text and rebuild the grid. The calendar state is shared: nowDate picks the month, map
 * holds zero-based day indices read by getSignInData, and initD turns both into the cell list that
 * the adapter draws. A promotion link and its time window are also loaded and opened in a web page
 * from a button. EventBus registration happens in getLayoutId and is undone in onDestroy.
 */
package com.dorrofen.arya.ui.activity.integral;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.adapter.ListViewBasesAdapter;
import com.dorrofen.arya.adapter.ViewHodler;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.integral.api.IntegralModuleMgr;
import com.dorrofen.arya.ui.activity.integral.api.bean.DataBean;
import com.dorrofen.arya.ui.activity.integral.api.bean.SignActivityBean;
import com.dorrofen.arya.ui.activity.integral.api.bean.SignInDayResult;
import com.dorrofen.arya.ui.activity.integral.api.bean.SignInDaysResponse;
import com.dorrofen.arya.ui.activity.integral.api.bean.SignInResponse;
import com.dorrofen.arya.ui.activity.integral.api.bean.SignResBean;
import com.dorrofen.arya.ui.activity.overtime.bean.OvertimeBean;
import com.dorrofen.arya.ui.activity.user.api.bean.RefreshMyFragment;
import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.LinkGridView;
import com.dorrofen.arya.widget.dlg.SignInSuccessDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.SignInDbManger;
import com.dorrofen.db.moudle.SignInDataBean;
import com.dorrofen.wallet.R;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * One onClick handles the previous-month, next-month and activity buttons; the title's right
 * button has its own listener.
 */
public class SignInActivity extends NewBaseActivity implements View.OnClickListener {


    private Activity mActivity;
    private TitleBar title;
    private TextView teNewMonth;
    private ImageView imaBeforeMonth;
    private ImageView imaNextMonth;
    private LinearLayout lotteryBut;
    private TextView todayStatus;

    /**
     * Backed by list; created once in initAdapter and refreshed by initD through
     * notifyDataSetChanged.
     */
    private ListViewBasesAdapter adapter;
    private LinkGridView gridCalendar;
    /**
     * Calendar cells in display order, in Monday-first rows of seven: leading blanks, one cell per
     * day, then trailing blanks; cleared and refilled on every initD call.
     */
    private List<OvertimeBean> list = new LinkedList<OvertimeBean>();

    /**
     * Any instant within the displayed month; the arrows move it by whole months, and every month
     * range is derived from it.
     */
    private DateTime nowDate = new DateTime();

    private boolean isSign = false; // 是否签到成功
    /**
     * Points shown in the success dialog and the status line; taken from the launching intent and
     * overwritten by the sign-in reply.
     */
    private int integralNum = 0;

    /**
     * Link from the first entry of the activity reply; while it is blank, the button fetches again
     * instead of opening a page.
     */
    private String activityUrl = "";

    /**
     * Stays true until the activity button is first pressed, so activity replies triggered by
     * initData give no success or failure toast.
     */
    private boolean isFirst = true; // 是否第一次点击

    private SignActivityBean signActivityBean = null; //签到活动信息

    /**
     * Besides returning the layout, this registers for EventBus replies (once, guarded by
     * isRegistered), logs the page event and reads the launch extras, which can show the success
     * dialog before any view is bound.
     */
    @Override
    protected int getLayoutId() {
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UmengManger.getInstance().onEvent("V3_SIGN_EVENT", "v3_sign_page");
        initIntent();
        return R.layout.activity_sign_in;
    }

    private void initIntent() {
        Intent intent = getIntent();
        // The hasExtra checks keep the defaults false and 0 when the caller sends nothing.
        if (intent.hasExtra("CONTACT_SIGN_IN_SUCCESS")) {
            isSign = intent.getBooleanExtra("CONTACT_SIGN_IN_SUCCESS", false);
        }
        if (intent.hasExtra("CONTACT_SIGN_INTEGRAL")) {
            integralNum = intent.getIntExtra("CONTACT_SIGN_INTEGRAL", 0);
        }
        if(isSign){
            new SignInSuccessDialog(mActivity, integralNum).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {

        title = (TitleBar) findViewById(com.arya.db.R.id.title);
        title.setTitle("签到");
        title.setLeftClickFinish(mActivity);
        title.setRightTextButton("积分明细", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManger.getInstance().onEvent("V3_SIGN_EVENT", "v3_sign_lottery_click");
                startActivity(new Intent(mActivity, IntegralDetailsActivity.class));
            }
        });

        todayStatus = (TextView) findViewById(R.id.today_status);


        lotteryBut = (LinearLayout) findViewById(R.id.lottery_but);
        lotteryBut.setOnClickListener(this);

        imaBeforeMonth = (ImageView) findViewById(R.id.ima_before_month);
        imaBeforeMonth.setOnClickListener(this);

        teNewMonth = (TextView) findViewById(R.id.te_new_month);

        imaNextMonth = (ImageView) findViewById(R.id.ima_next_month);
        imaNextMonth.setOnClickListener(this);

        gridCalendar = (LinkGridView) findViewById(R.id.grid_calendar);
        // initD skips the refresh while adapter is null, so the adapter is created before any data
        // load below.
        initAdapter();
        // With no network connection, initData is run here directly.
        if (!NetWorkUtil.isNetworkConnected(mActivity)) {
            initData();
        }
    }

    @Override
    protected void initData() {
        // The reply arrives in onEventMainThread(SignResBean), which fills activityUrl and
        // signActivityBean.
        IntegralModuleMgr.getInstance().getActivityRes();
        // 获取当月签到情况
        map.clear();
        // The range runs from midnight on the 1st to midnight on the last day of nowDate's month,
        // e.g. the 1st to the 28th for a non-leap February; getSignInData fills map from the
        // database and redraws.
        getSignInData(nowDate.withDate(nowDate.getYear(), nowDate.getMonthOfYear(), 1)
                .withTime(0, 0, 0, 0).getMillis(), nowDate.withDate(nowDate.getYear(), nowDate.getMonthOfYear(), nowDate.dayOfMonth().getMaximumValue()).withTime(0, 0, 0, 0).getMillis());
        // The wait dialog is closed by dismissDlg in whichever reply handler runs next.
        UIUtil.showWaitDialog(mActivity);
        DateTime now = new DateTime();
        // Always signs in for the device's current date, not for nowDate; the parts are sent as
        // plain decimal strings, so March is "3". The reply goes to
        // onEventMainThread(SignInResponse).
        IntegralModuleMgr.getInstance().signIn(mActivity, now.getYear() + "", now.getMonthOfYear() + "", now.getDayOfMonth() + "", 10);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.ima_before_month == viewId) {
            // Joda clamps to the month's end, e.g. 31 March minus one month gives the last day of
            // February; initD(true) then reloads that month locally and from the network.
            nowDate = nowDate.minusMonths(1);
            initD(true);
        } else if (R.id.ima_next_month == viewId) {
            nowDate = nowDate.plusMonths(1);
            initD(true);
        } else if (R.id.lottery_but == viewId) {  // 跳转到活动页面
            // Once pressed, later activity replies show their toasts.
            isFirst = false;
            if (StringUtil.isBlank(activityUrl)) {
                UIUtil.showWaitDialog(mActivity);
                IntegralModuleMgr.getInstance().getActivityRes();
            } else {
                jumpWeb();
            }
        }
    }

    /**
     * Opens the page only inside the activity window: a start time in the future gives "not
     * started", an end time in the past gives "ended", both compared in milliseconds with
     * System.currentTimeMillis(). Without a bean, the "not started" toast is shown.
     */
    private void jumpWeb() {
        if (signActivityBean != null) {
            long startTime = signActivityBean.getStartTime();
            long endTime = signActivityBean.getEndTime();
            if (startTime > System.currentTimeMillis()) {
                UIUtil.showToast(MyApplication.getInstances(), "活动还没有开始");
                return;
            } else if (endTime < System.currentTimeMillis()) {
                UIUtil.showToast(MyApplication.getInstances(), "活动已经结束");
                return;
            }
            UmengManger.getInstance().onEvent("V3_SIGN_EVENT", "v3_sign_activity_click");
            Intent intent = new Intent(mContext, JsWebSiteActivity.class);
            intent.putExtra("param_wap_url", activityUrl);
            ((Activity) mContext).startActivity(intent);
        } else {
            UIUtil.showToast(MyApplication.getInstances(), "活动还没有开始");
        }

    }


    @Override
    protected void initAdapter() {
        adapter = new ListViewBasesAdapter<OvertimeBean>(mActivity, list,
                R.layout.item_sign_in_calendar) {
            @Override
            public void convert(ViewHodler hodler, OvertimeBean overtimeBean) {
                int day = overtimeBean.getDay();
                // Padding cells carry day 0, so they show empty text.
                if (day > 0) {
                    hodler.setText(R.id.te_item_date, day + "");
                } else {
                    hodler.setText(R.id.te_item_date, "");
                }
                View overtimeCalender = hodler.getView(R.id.overtime_calender);
                // Today's highlight takes precedence over the weekend colour.
                if (overtimeBean.isToday()) {
                    /* 如果是今天 */
                    overtimeCalender.setBackgroundColor(mActivity.getResources().getColor(R.color.common_bg_FFDBDEFF));
                } else {
                    // White is set first and then replaced for weekends, so a reused view does not
                    // keep another cell's colour.
                    overtimeCalender.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                    if (overtimeBean.isWeekend()) {
                        overtimeCalender.setBackgroundColor(mActivity.getResources().getColor(R.color.common_bg_FFFFF8E8));
                    }
                }

                View imaItemOvertimeType = hodler.getView(R.id.ima_item_overtime_type);

                // initD sets workType 2 for days found in map; only those cells show the sign
                // icon, and every other cell hides it with GONE.
                if (overtimeBean.getWorkType() == 2) {
                    imaItemOvertimeType.setBackgroundResource(R.drawable.icon_points_sign);
                    imaItemOvertimeType.setVisibility(View.VISIBLE);
                } else {
                    imaItemOvertimeType.setVisibility(View.GONE);
                }

            }
        };
        this.gridCalendar.setAdapter(adapter);
    }

    /**
     * Zero-based day-of-month of each signed day in the displayed month, e.g. 0 for the 1st;
     * filled by getSignInData and matched against the loop index in initD.
     */
    private List<Integer> map = new LinkedList<Integer>();

    /**
     * Rebuilds list for nowDate's month. With true, getOvertimeMonth first reloads the sign-in
     * data, which calls initD(false) through getSignInData; this call then continues and rebuilds
     * again with the refreshed map.
     */
    private void initD(boolean isOvertimeData) {
        long start = System.currentTimeMillis();
        DateTime startD = nowDate.withDayOfMonth(nowDate.dayOfMonth()
                .getMinimumValue());
        DateTime endD = nowDate.withDayOfMonth(nowDate.dayOfMonth()
                .getMaximumValue());
        if (isOvertimeData) {
            getOvertimeMonth();
        }
        setTitleTime(nowDate);
        list.clear();

        MyLog.e(String.format("周期开始时间<%s>", startD.getMillis()));
        MyLog.e(String.format("周期结束时间<%s>", endD.getMillis()));
        // Joda numbers the week from 1 (Monday) to 7 (Sunday), so startWeek-1 blanks put the 1st
        // in its column; a month starting on Wednesday (3) gets two.
        int startWeek = startD.getDayOfWeek();
        int endWeek = endD.getDayOfWeek();
        // This is one less than the month's length, e.g. 30 for a 31-day month, which is why the
        // loop below uses <=.
        int allDay = Days.daysBetween(startD, endD).getDays();
        DateTime today = new DateTime();
        int nowDay = today.getDayOfMonth();
        int todayyear = today.getYear();
        int todayMonth = today.getMonthOfYear();



        // Positions 6 and 7 are Saturday and Sunday, so blanks there get the weekend flag and
        // colour.
        for (int i = 1; i < startWeek; i++) {
            if (i >= 6) {
                list.add(new OvertimeBean(false, true, 0, 0, 0, i));
            } else {
                list.add(new OvertimeBean(false, false, 0, 0, 0, i));
            }
        }

        // The index i equals the day of month minus 1, the same encoding that getSignInData stores
        // in map.
        for (int i = 0; i <= allDay; i++) {
            int day = startD.getDayOfMonth();
            int dayyear = startD.getYear();
            int dayMonth = startD.getMonthOfYear();
            int dayNow = startD.getDayOfMonth();
            int weekday = startD.getDayOfWeek();
            // Saturday and Sunday cells get the weekend flag; otherwise this matches the weekday
            // branch.
            if (weekday >= 6) {
                OvertimeBean date = new OvertimeBean(false, true, startD.getYear(),
                        startD.getMonthOfYear(), dayNow, weekday);
                list.add(date);
                // A cell is marked as today only when day, month and year all match the device
                // date, so the same day number in another month is not highlighted.
                if (day == nowDay && dayMonth == todayMonth && dayyear == todayyear) {
                    date.setToday(true);
                }
                // 当天有签到记录时标记为已签到
                if(map.contains(i)){
                    date.setWorkType(2);
                }

            } else {
                OvertimeBean date = new OvertimeBean(false, false,
                        startD.getYear(), startD.getMonthOfYear(), dayNow,
                        weekday);
                list.add(date);
                if (day == nowDay && dayMonth == todayMonth && dayyear == todayyear) {
                    date.setToday(true);
                }
                if(map.contains(i)){
                    date.setWorkType(2);
                }
            }
            startD = startD.plusDays(1);
        }
        // Trailing blanks fill out the last week; a month ending on Friday (5) adds two, at
        // positions 6 and 7, and a month ending on Sunday adds none.
        for (int i = endWeek + 1; i <= 7; i++) {
            if (i >= 6) {
                list.add(new OvertimeBean(false, true, 0, 0, 0, endWeek));
            } else {
                list.add(new OvertimeBean(false, false, 0, 0, 0, endWeek));
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        long end = System.currentTimeMillis();
        // Logs the rebuild time in milliseconds.
        MyLog.e(String.format("处理时间<%s>", end - start));
    }

    /**
     * 获取每个月的签到情况
     * */
    private void getOvertimeMonth() {
        // Clearing first keeps the previous month's days from carrying over.
        map.clear();
        getSignInData(nowDate.withDate(nowDate.getYear(), nowDate.getMonthOfYear(), 1)
                .withTime(0, 0, 0, 0).getMillis(), nowDate.withDate(nowDate.getYear(), nowDate.getMonthOfYear(), nowDate.dayOfMonth().getMaximumValue()).withTime(0, 0, 0, 0).getMillis());
        // Offline, only the local data drawn above is shown.
        if (NetWorkUtil.isNetworkConnected(mActivity)) {
            UIUtil.showWaitDialog(mActivity);
            IntegralModuleMgr.getInstance().getMonthIntegralDetail(mActivity,
                    nowDate.getYear()+"",nowDate.getMonthOfYear()+"");
        }
    }
    private void setTitleTime(DateTime now) {
        // The month is zero-padded to two digits after the four-digit year.
        teNewMonth.setText(now.toString("yyyy年MM月"));
    }

    //查看当月的签到信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignInDaysResponse signInDaysResponse) {
        // Closes the wait dialog before any early return.
        UIUtil.dismissDlg();
        // When showHttpException reports an error it has handled, nothing else is done.
        if(UIUtil.showHttpException(mActivity,signInDaysResponse)){
            return;
        }
        // "1000" is this reply's success code; the activity reply uses "0000".
        if (signInDaysResponse != null && "1000".equals(signInDaysResponse.code)) {
            List<SignInDayResult> result = signInDaysResponse.getResult();
            boolean todaySign = false;
            if (result != null && result.size() > 0) {
                DateTime now = new DateTime();
                // Each returned day timestamp is written to the local database, so the
                // getSignInData call below sees it.
                for (SignInDayResult signInDayResult : result) {// 添加数据到数据库
                    Long day = signInDayResult.getDay();
                    SignInDataBean signInDataBean = new SignInDataBean();
                    signInDataBean.setDay(day);
                    SignInDbManger.getInstance().update(signInDataBean);
                    DateTime nowDay = new DateTime(day);
                    // Today is detected by comparing day, month and year in the default time zone.
                    if(now.getDayOfMonth() == nowDay.getDayOfMonth() && now.getYear() == nowDay.getYear() && now.getMonthOfYear() == nowDay.getMonthOfYear()){
                        /**  今天是否签到 */
                        todaySign = true;
                    }
                }
            }
            // setStatus writes only when todaySign is true, so the status text is left as it was
            // otherwise.
            setStatus(todaySign);
            initD(false);
            // Rereads the month from the database so that map includes the newly stored days, then
            // redraws.
            getSignInData(nowDate.withDate(nowDate.getYear(), nowDate.getMonthOfYear(), 1)
                    .withTime(0, 0, 0, 0).getMillis(), nowDate.withDate(nowDate.getYear(), nowDate.getMonthOfYear(), nowDate.dayOfMonth().getMaximumValue()).withTime(0, 0, 0, 0).getMillis());

        } else {

            // Fallback text when the reply carries no message.
            String msg = "网络异常";
            if(!StringUtil.isBlank(signInDaysResponse.msg)){
                msg = signInDaysResponse.msg;
            }
            UIUtil.showToast(mActivity, msg);
        }
    }

    /**
     * Redraws the grid from the current map when a list of records is posted; the list's contents
     * are not read here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<SignInDataBean> signInDataBeans) {
        UIUtil.dismissDlg();
        if (signInDataBeans != null) {
            initD(false);
        }
    }

    /**
     * integralNum may still be 0 if neither the intent nor a reply supplied points.
     */
    private void setStatus(boolean isSign) {
        if (isSign) {
            todayStatus.setText("今日已签到   积分+" + integralNum);
        }
    }

    // 获取 活动的 回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignResBean result) {
        UIUtil.dismissDlg();
        if (result != null && "0000".equals(result.getCode())) {
            DataBean data = result.getData();
            if (data != null) {
                List<SignActivityBean> signactivity = data.getSignactivity();
                if (signactivity != null && signactivity.size() > 0) {
                    // Only the first activity entry is used.
                    signActivityBean = signactivity.get(0);
                    if (signActivityBean != null)
                        activityUrl = signActivityBean.getUrl();
                    // A blank link always gets a toast; the ready toast appears only after the
                    // user has pressed the button.
                    if(StringUtil.isBlank(activityUrl)){
                        UIUtil.showToast(mActivity, "本期活动已经结束,敬请期待下期");
                    }else if(!isFirst){
                        UIUtil.showToast(mActivity, "活动加载结束,赶快参加吧!");
                    }
                }
            }
        } else {
            // Failures stay silent while isFirst is true, i.e. during the automatic load.
            if (!isFirst) {
                String msg = "活动异常,请稍后再试";
                if (!StringUtil.isBlank(result.getMsg())) {
                    msg = result.getMsg();
                }
                UIUtil.showToast(mActivity, msg);
            }

        }
    }

    /**
     * 从本地数据库读取该时间段内的签到数据
     *
     * @param startTime
     * @param endTime
     */
    private void getSignInData(long startTime, long endTime) {
        // Reads the records stored between two millisecond times; getSignInDataMonth decides which
        // records fall in the range.
        List<SignInDataBean> monthSignData = SignInDbManger.getInstance().getSignInDataMonth(startTime, endTime);
        map.clear();
        for (SignInDataBean signInDataBean : monthSignData) {
            DateTime nowDay = new DateTime(signInDataBean.getDay());
            // A record on the 15th becomes 14, matching initD's loop index; the record's month is
            // not checked here, so this depends on the query range.
            map.add(nowDay.getDayOfMonth() - 1);
        }
        // Redraws at once, so the calendar shows the stored data before any network reply.
        initD(false);
    }

    //前端签到回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignInResponse signInResponse) {
        UIUtil.dismissDlg();
        if(UIUtil.showHttpException(mActivity,signInResponse)){
            return;
        }
        try {
            if (signInResponse != null && "1000".equals(signInResponse.code)) {
                // Shows the wait dialog while initD(true) reloads the displayed month.
                UIUtil.showWaitDialog(mActivity);
                initD(true);
                SignInResponse.ResultBean result = signInResponse.getResult();
                if (signInResponse != null) {
                    // The reply's points replace the value from the intent.
                    integralNum = result.getPoint();
                    // A value of 0 means the sign-in succeeded: show the dialog and post
                    // RefreshMyFragment on EventBus for its subscribers.
                    if (result.getSuccessOrFail() == 0) {
                        new SignInSuccessDialog(mActivity, integralNum).show();
                        EventBus.getDefault().post(new RefreshMyFragment());
                    } else {
                        result.getSuccessOrFail();
                    }
                }

            } else {
                // Fallback text when the failed reply has no message.
                String msg = "签到异常";
                if(!StringUtil.isBlank(signInResponse.getMsg())){
                    msg = signInResponse.getMsg();
                }
                UIUtil.showToast(mActivity, msg);
            }
        }catch (Exception e){

        }
    }



}
