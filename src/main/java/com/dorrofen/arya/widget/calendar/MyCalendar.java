/*
 * Renders a Sunday-first grid of day cells inside this LinearLayout and reports taps on dated
 * cells to a listener. setTheDay stores the span bounds and base date. init then inflates the
 * layout once, builds the cells with setGvListData01 and installs a new adapter. With start 1 and
 * end 999 the grid shows the base date's whole month; otherwise it shows startDay of one month
 * through endDay of the next. setOverMapData rebuilds the cells with a chosen day and gives the
 * adapter a map whose entries add a type icon and hours text to cells. Each build also records
 * firstDate and lastDate for the span shown.
 */
package com.dorrofen.arya.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.ui.activity.overtime.util.OverTimeUtil;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.widget.grid.MyGridView;
import com.dorrofen.arya.widget.grid.bean.CalendarBean;
import com.dorrofen.arya.widget.grid.bean.OverTimeDayBean;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>自定义日历view
 */
public class MyCalendar extends LinearLayout {
    /**
     * Base date from the last setTheDay; setOverMapData reuses it to rebuild the same span with a
     * chosen day.
     */
    private Date cuDate; // 当前日期

    /**
     * Start day of month of the span; the value 1, paired with cycleEnd 999, selects whole-month
     * mode.
     */
    private int cycleStart;

    /**
     * End day of month of the span, taken in the month after the start day's month; 999 with
     * cycleStart 1 means whole month.
     */
    private int cycleEnd;
    /**
     * The context this instance was constructed with. The adapter
     * inflates cells with this context.
     */
    private Context context;


    /**
     * Replaced by a new instance on every init, so the selection, overtime data and animation flag
     * start over; null until the first setTheDay.
     */
    private calendarGridViewAdapter gridViewAdapter;

    private Date firstDate; // 一页开始时间
    private Date lastDate;  // 一页结束时间

    /**
     * Null until setGvListData01 has run once; each rebuild overwrites it, and so does the same
     * step for lastDate.
     */
    public Date getFirstDate() {
        return firstDate;
    }

    public Date getLastDate() {
        return lastDate;
    }


    public MyCalendar(Context context) {
        super(context);
        this.context = context;
    }

    public MyCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Returns the first cell whose isSelect is set, or null when none is; throws
     * NullPointerException if called before setTheDay, because the adapter only exists after init.
     */
    public CalendarBean selectTime() {

        return gridViewAdapter.getSelectCalendar();
    }

    /**
     * Target strings for setSelfAnimation; they start empty, so no dated cell matches them until
     * the six-argument setTheDay supplies values.
     */
    private String mYear = "";
    private String mMonth = "";
    private String mDay = "";

    /**
     * Empty strings leave the earlier target values in place instead of clearing them. start and
     * end go through Integer.parseInt, so non-numeric text throws NumberFormatException before the
     * grid is rebuilt.
     */
    public void setTheDay(Date date, String mYear, String mMonth, String mDay, String start, String end) {
        if (!StringUtil.isEmpty(mYear)) {
            this.mYear = mYear;
        }
        if (!StringUtil.isEmpty(mMonth)) {
            this.mMonth = mMonth;
        }
        if (!StringUtil.isEmpty(mDay)) {
            this.mDay = mDay;
        }
        cycleStart = Integer.parseInt(start);
        cycleEnd = Integer.parseInt(end);
        cuDate = date;
        init(date);
    }

    /**
     * Same as the six-argument form but keeps the stored animation target strings as they are.
     */
    public void setTheDay(Date date, String start, String end) {
        cycleStart = Integer.parseInt(start);
        cycleEnd = Integer.parseInt(end);
        cuDate = date;


        init(date);
    }


    /**
     * mapDay becomes chooseDay for the rebuild, so it overrides the default selection, and 0 keeps
     * the default. All three strings must be numeric or parseInt throws. The grid is left alone
     * before the first setTheDay, because the adapter is still null.
     */
    public void setOverMapData(Map<String, OverTimeDayBean> resultMap, String mapYear, String mapMonth, String mapDay) {
        int year = Integer.parseInt(mapYear);
        int month = Integer.parseInt(mapMonth);
        int day = Integer.parseInt(mapDay);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, --month);

        if (gridViewAdapter != null) {

            // Built from cuDate, the stored bounds and today, e.g. mapDay "12" in span mode
            // selects the earliest cell whose day is 12.
            List<CalendarBean> mGvList = setGvListData01(cycleStart, cycleEnd, cuDate, day);
            gridViewAdapter.setOverTimeData(resultMap, mGvList);
        }


    }

    /**
     * Called by both setTheDay overloads; each call builds the cells with no chosen day and swaps
     * in a new adapter and click listener.
     */
    private void init(Date date) {
        // On the first call, inflates calendar_layout and attaches it to this LinearLayout (attachToRoot true).
        MyGridView gridView = (MyGridView) findViewById(R.id.gv_calendar);
        if (gridView == null) {
            gridView = (MyGridView) LayoutInflater.from(context).inflate(
                    R.layout.calendar_layout, this, true)
                    .findViewById(R.id.gv_calendar);
        }
        List<CalendarBean> mGvList = setGvListData01(cycleStart, cycleEnd, date, 0);
        gridViewAdapter = new calendarGridViewAdapter(mGvList);
        gridView.setAdapter(gridViewAdapter);
        // Taps do nothing unless a listener is registered, and padding cells with an empty year,
        // month or day are ignored. Otherwise only the tapped cell ends up selected, the grid is
        // redrawn and the listener gets that cell's strings.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callBack != null) {
                    CalendarBean bean = (CalendarBean) gridViewAdapter.getItem(position);
                    if (!StringUtil.isEmpty(bean.year) && !StringUtil.isEmpty(bean.month) && !StringUtil.isEmpty(bean.day)) {
                        for (int i = 0; i < gridViewAdapter.getCount(); i++) {
                            CalendarBean calendarEntity = (CalendarBean) gridViewAdapter.getItem(i);
                            if (i == position) {
                                calendarEntity.isSelect = true;
                            } else {
                                calendarEntity.isSelect = false;
                            }
                        }
                        gridViewAdapter.notifyDataSetChanged();


                        callBack.onDaySelectListener(bean.year, bean.month, bean.day);


                    }
                }
            }
        });
    }

    /**
     * Binds the cell list to the grid; setOverTimeData refills the same list object in place, and
     * overtime entries are looked up per cell when it is bound.
     */
    class calendarGridViewAdapter extends BaseAdapter {
        List<CalendarBean> mGvList;
        Map<String, OverTimeDayBean> mOverTimeData = new HashMap<String, OverTimeDayBean>();
        /**
         * Becomes true once a cell matching mYear, mMonth and mDay has been bound; after that
         * every setSelfAnimation call clears the icon's animation.
         */
        boolean isAnimation = false;

        public calendarGridViewAdapter(List<CalendarBean> mGvList) {
            super();
            this.mGvList = mGvList;
        }

        /**
         * Replaces both the map and the cells in place and redraws; a null map leaves no overtime
         * marks and a null list leaves zero cells.
         */
        public void setOverTimeData(Map<String, OverTimeDayBean> result, List<CalendarBean> mList) {
            mOverTimeData.clear();
            if (result != null) {
                mOverTimeData.putAll(result);
            }
            mGvList.clear();
            if (mList != null) {
                mGvList.addAll(mList);
            }
            notifyDataSetChanged();
        }

        public CalendarBean getSelectCalendar() {

            for (CalendarBean bean : mGvList) {
                if (bean.isSelect) {
                    return bean;
                }
            }
            return null;
        }

        @Override
        public int getCount() {

            return mGvList.size();
        }

        @Override
        public Object getItem(int position) {

            return mGvList.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Uses the view-holder pattern: an item view is inflated only when no recycled view is
         * given, and its holder is kept in the view tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View mView = null;
            GrideViewHolder grideViewHolder = null;
            if (convertView == null) {
                grideViewHolder = new GrideViewHolder();
                mView = View.inflate(context, R.layout.calendar_gridview_item,
                        null);
                grideViewHolder.layView = (View) mView.findViewById(R.id.calendar_day_txt_lay);
                grideViewHolder.dayTxtView = (TextView) mView
                        .findViewById(R.id.calendar_day_txt);
                grideViewHolder.dayTimeView = (TextView) mView
                        .findViewById(R.id.calendar_day_time);

                grideViewHolder.typeImgView = (ImageView) mView
                        .findViewById(R.id.calendar_type_img);
                mView.setTag(grideViewHolder);
            } else {
                mView = convertView;
                grideViewHolder = (GrideViewHolder) mView.getTag();
            }

            CalendarBean entity = mGvList.get(position);
            grideViewHolder.dayTxtView.setText(entity.day);
            // Padding cells have an empty day: all three views are hidden and the method returns
            // before the frame or overtime data are touched.
            if (StringUtil.isEmpty(entity.day)) {
                grideViewHolder.dayTxtView.setVisibility(View.INVISIBLE);
                grideViewHolder.typeImgView.setVisibility(View.INVISIBLE);
                grideViewHolder.dayTimeView.setVisibility(View.INVISIBLE);
                return mView;
            } else {
                // Visibility is reset because a recycled view may come from a padding cell that
                // hid these views.
                grideViewHolder.dayTxtView.setVisibility(View.VISIBLE);
                grideViewHolder.typeImgView.setVisibility(View.VISIBLE);
                grideViewHolder.dayTimeView.setVisibility(View.VISIBLE);
                // The gray frame is set on every bind so a recycled view that showed today loses
                // the green frame; selection is shown through the frame's selected state.
                grideViewHolder.layView.setBackgroundResource(R.drawable.select_gray_frame_bg);
                if (entity.isSelect) {
                    grideViewHolder.layView.setSelected(true);
                } else {
                    grideViewHolder.layView.setSelected(false);
                }
                if (entity.isToDay) {
                    grideViewHolder.layView.setBackgroundResource(R.drawable.select_green_frame_bg);
                    grideViewHolder.dayTxtView.setTextColor(getResources().getColor(R.color.common_color_theme));
                }

            }
            grideViewHolder.dayTxtView.setText(entity.day);
            // Keys are day-of-month strings such as "5", the same text the cell shows; with no
            // entry the icon is removed from layout and the hours text hidden.
            OverTimeDayBean overTimeDayBean = mOverTimeData.get(entity.day);
            if (overTimeDayBean == null) {
                grideViewHolder.typeImgView.setVisibility(View.GONE);
                grideViewHolder.dayTimeView.setVisibility(View.INVISIBLE);
            } else {

                // workType "1", "2" and "3" pick the work_day, rest_day and holiday flag
                // drawables; any other value, null included, removes the icon from layout.
                if ("1".equals(overTimeDayBean.workType)) {
                    grideViewHolder.typeImgView.setImageResource(R.drawable.work_day_flag_icon);
                    grideViewHolder.typeImgView.setVisibility(View.VISIBLE);
                    setSelfAnimation(grideViewHolder.typeImgView, entity);
                } else if ("2".equals(overTimeDayBean.workType)) {
                    grideViewHolder.typeImgView.setImageResource(R.drawable.rest_day_flag_icon);
                    grideViewHolder.typeImgView.setVisibility(View.VISIBLE);
                    setSelfAnimation(grideViewHolder.typeImgView, entity);
                } else if ("3".equals(overTimeDayBean.workType)) {
                    grideViewHolder.typeImgView.setImageResource(R.drawable.holiday_day_flag_icon);
                    grideViewHolder.typeImgView.setVisibility(View.VISIBLE);
                    setSelfAnimation(grideViewHolder.typeImgView, entity);
                } else {
                    grideViewHolder.typeImgView.setVisibility(View.GONE);
                }

                // Hours text is hidden when workTime is empty or OverTimeUtil.getMinute2Hour
                // returns an empty result; otherwise that result is shown with "h" appended, and
                // the view stays visible from the reset above.
                if (StringUtil.isEmpty(overTimeDayBean.workTime) || StringUtil.isEmpty(OverTimeUtil.getMinute2Hour(overTimeDayBean.workTime))) {
                    grideViewHolder.dayTimeView.setVisibility(View.INVISIBLE);
                } else {
                    grideViewHolder.dayTimeView.setText(OverTimeUtil.getMinute2Hour(overTimeDayBean.workTime) + "h");
                }

            }

            return mView;
        }

        /**
         * Only the first bound cell equal to mYear, mMonth and mDay keeps its animation and sets
         * isAnimation. Every other cell has its animation cleared, and so does every later bind,
         * the target cell's included.
         */
        private void setSelfAnimation(View typeImgView, CalendarBean entity) {

            if (!isAnimation) {
                if (mYear.equals(entity.year) && mMonth.equals(entity.month) && mDay.equals(entity.day)) {
                    isAnimation = true;
                } else {
                    typeImgView.clearAnimation();
                }

            } else {
                typeImgView.clearAnimation();
            }
        }
    }

    /**
     * Caches an item's child views in its tag so recycled views skip findViewById.
     */
    static class GrideViewHolder {
        View layView;
        TextView dayTxtView;
        TextView dayTimeView;
        ImageView typeImgView;
    }

    /**
     * 获取每月前后一个月的轮廓以用于显示
     *
     * @param startDay  周期开始日
     * @param endDay    周期结束日
     * @param date      基准日期
     * @param chooseDay 选中的日，0 表示未指定
     * @return 日历格子数据
     */
    private List<CalendarBean> setGvListData01(int startDay, int endDay, Date date, int chooseDay) {
        // Today's year, month and day as TimeUtil returns them with no argument; they decide
        // isToDay, the default selection and, in span mode, which pair of months is shown.
        int year = TimeUtil.getYear();
        int month = TimeUtil.getMonth();
        int dayNumber = TimeUtil.getDay();

        boolean isChoose = false;
        List<CalendarBean> mGvList = new ArrayList<>();
        // Whole-month mode: start 1 with end 999 shows every day of the base date's month.
        if (startDay == 1 && endDay == 999) {
            Calendar calendarFirst = Calendar.getInstance();
            calendarFirst.setTime(date);
            calendarFirst.set(Calendar.DAY_OF_MONTH, 1);
            // Leading blanks equal the weekday of the 1st counted from Sunday, e.g. a month
            // starting on a Wednesday gets 3 blank cells.
            int emptyNumber01 = countNeedHowMuchEmpety(calendarFirst);
            int dayNumberTemp = getDayNumInMonth(calendarFirst);
            int mYear = TimeUtil.getYear(date);
            int mMonth = TimeUtil.getMonth(date);

            for (int i = 0; i < emptyNumber01; i++) {
                // 添加空格子
                CalendarBean calendarEntity = new CalendarBean();
                mGvList.add(calendarEntity);
            }
            for (int i = 1; i <= dayNumberTemp; i++) {
                CalendarBean calendarEntity = new CalendarBean();
                calendarEntity.year = mYear + "";
                calendarEntity.month = mMonth + "";
                calendarEntity.day = String.valueOf(i);
                // In today's month the chosen day is selected, or today when chooseDay is 0. In
                // any other month the chosen day is selected, or else the month's last day, e.g.
                // the 30th of a 30-day month.
                if (mYear == year && mMonth == month) {
                    if (chooseDay != 0) {
                        if (i == chooseDay) {
                            calendarEntity.isSelect = true;
                        }
                    } else {
                        if (i == dayNumber) {
                            calendarEntity.isSelect = true;
                        }
                    }
                    if (i == dayNumber) {
                        calendarEntity.isToDay = true;
                    }

                } else {
                    if (chooseDay != 0) {
                        if (chooseDay == i) {
                            calendarEntity.isSelect = true;
                        }
                    } else {
                        if (i == dayNumberTemp) {
                            calendarEntity.isSelect = true;
                        }
                    }
                }

                mGvList.add(calendarEntity);
            }
            // The page runs from the 1st to the last day of the base month; both dates keep the
            // base date's time of day.
            Calendar firCal = Calendar.getInstance();
            firCal.setTime(date);
            firCal.set(Calendar.DAY_OF_MONTH, 1);
            firstDate = firCal.getTime();
            Calendar laCal = Calendar.getInstance();
            laCal.setTime(date);
            laCal.set(Calendar.DAY_OF_MONTH, dayNumberTemp);
            lastDate = laCal.getTime();

        } else {
            Calendar calendarFirst = null;
            Calendar calendarSecond = null;
            // The branch depends on today's day of month, not the base date's. With startDay 21
            // and endDay 20, today the 25th gives the 21st of the base month through the 20th of
            // the next. Today the 10th gives the 21st of the previous month through the 20th of
            // the base month.
            if (dayNumber >= startDay) {
                calendarFirst = Calendar.getInstance();
                calendarFirst.setTime(date);
                calendarFirst.set(Calendar.DAY_OF_MONTH, startDay);


                calendarSecond = Calendar.getInstance();
                calendarSecond.setTime(date);
                calendarSecond.add(Calendar.MONTH, 1);
                // Calendar is lenient by default, so a day beyond the month's length rolls into
                // the following month. add(MONTH, 1) clamps first, e.g. January 31st becomes the
                // last day of February.
                calendarSecond.set(Calendar.DAY_OF_MONTH, endDay);
            } else {
                calendarFirst = Calendar.getInstance();
                calendarFirst.setTime(date);
                calendarFirst.add(Calendar.MONTH, -1);
                calendarFirst.set(Calendar.DAY_OF_MONTH, startDay);

                calendarSecond = Calendar.getInstance();
                calendarSecond.setTime(date);
                calendarSecond.set(Calendar.DAY_OF_MONTH, endDay);
            }
            // Blanks are counted from the weekday of the start day itself, so the first dated cell
            // sits under its real weekday.
            int emptyNumber01 = countNeedHowMuchEmpety(calendarFirst);
            int dayNumberTemp = getDayNumInMonth(calendarFirst);


            int mYear = TimeUtil.getYear(calendarFirst.getTime());
            int mMonth = TimeUtil.getMonth(calendarFirst.getTime());

            for (int i = 0; i < emptyNumber01; i++) {
                // 添加空格子
                CalendarBean calendarEntity = new CalendarBean();
                mGvList.add(calendarEntity);
            }
            // First-month cells run from startDay to that month's last day. isChoose keeps at most
            // one cell selected across both months, the earliest one that matches.
            for (int i = startDay; i <= dayNumberTemp; i++) {
                CalendarBean calendarEntity = new CalendarBean();
                calendarEntity.year = mYear + "";
                calendarEntity.month = mMonth + "";
                calendarEntity.day = String.valueOf(i);
                // When the first month is today's month, chooseDay or else today is selected. In
                // another month only an explicit chooseDay selects here, leaving the fallback to
                // the second month.
                if (mYear == year && mMonth == month) {
                    if (chooseDay != 0) {
                        if (i == chooseDay && !isChoose) {
                            isChoose = true;
                            calendarEntity.isSelect = true;
                        }
                    } else {
                        if (i == dayNumber && !isChoose) {
                            isChoose = true;
                            calendarEntity.isSelect = true;
                        }
                    }
                    if (i == dayNumber) {
                        calendarEntity.isToDay = true;
                    }

                } else {
                    if (chooseDay != 0) {
                        if (chooseDay == i && !isChoose) {
                            isChoose = true;
                            calendarEntity.isSelect = true;
                        }
                    }
                }

                mGvList.add(calendarEntity);
            }
            Calendar firCal = Calendar.getInstance();
            firCal.setTime(calendarFirst.getTime());
            firCal.set(Calendar.DAY_OF_MONTH, startDay);
            firstDate = firCal.getTime();

            int mYear2 = TimeUtil.getYear(calendarSecond.getTime());
            int mMonth2 = TimeUtil.getMonth(calendarSecond.getTime());
            // Second-month cells 1 to endDay follow with no blanks; that month starts the day
            // after the first one ends, so the weekday columns stay aligned.
            for (int i = 1; i <= endDay; i++) {
                CalendarBean calendarEntity = new CalendarBean();
                calendarEntity.year = mYear2 + "";
                calendarEntity.month = mMonth2 + "";
                calendarEntity.day = String.valueOf(i);
                if (mYear2 == year && mMonth2 == month) {
                    if (chooseDay != 0) {
                        if (i == chooseDay && !isChoose) {
                            isChoose = true;
                            calendarEntity.isSelect = true;
                        }
                    } else {
                        if (i == dayNumber && !isChoose) {
                            isChoose = true;
                            calendarEntity.isSelect = true;
                        }
                        // Fallback when today is outside this part: with startDay 25, endDay 10
                        // and today the 15th, this is today's month but 15 is never reached, so
                        // the 10th is selected.
                        if (i == endDay && !isChoose) {
                            isChoose = true;
                            calendarEntity.isSelect = true;
                        }
                    }
                    if (i == dayNumber) {
                        calendarEntity.isToDay = true;
                    }

                } else {
                    if (chooseDay != 0) {
                        if (chooseDay == i && !isChoose) {
                            isChoose = true;
                            calendarEntity.isSelect = true;
                        }
                    } else {
                        // In a second month that is not today's month, chooseDay or else endDay is
                        // selected, unless the first month already claimed the selection.
                        if (i == endDay && !isChoose) {
                            isChoose = true;
                            calendarEntity.isSelect = true;
                        }
                    }
                }
                mGvList.add(calendarEntity);
            }

            // lastDate is endDay of the second month, with the same leniency for days beyond the
            // month's length.
            Calendar laCal = Calendar.getInstance();
            laCal.setTime(calendarSecond.getTime());
            laCal.set(Calendar.DAY_OF_MONTH, endDay);
            lastDate = laCal.getTime();
        }

        // Pads with blank cells up to 42, six rows of seven; a list already at 42 or more gets
        // none. In whole-month mode with 3 blanks and 31 days, 8 blanks are added.
        for (int i = mGvList.size(); i < 42; i++) {
            CalendarBean calendarEntity = new CalendarBean();

            mGvList.add(calendarEntity);
        }


        return mGvList;
    }

    private List<CalendarBean> setGvListData(int emptyNumber, int dayNumber, int year,
                                             int month, int chooseDay) {
        int year1 = TimeUtil.getYear();
        int month1 = TimeUtil.getMonth();
        int dayNumber1 = TimeUtil.getDay();
        List<CalendarBean> mGvList = new ArrayList<>();
        for (int i = 0; i < emptyNumber; i++) {
            CalendarBean calendarEntity = new CalendarBean();
            mGvList.add(calendarEntity);
        }
        for (int i = 1; i <= dayNumber; i++) {
            CalendarBean calendarEntity = new CalendarBean();
            calendarEntity.year = year + "";
            calendarEntity.month = month + "";
            calendarEntity.day = String.valueOf(i);

            if (year == year1 && month == month1) {
                if (chooseDay != 0) {
                    if (i == chooseDay) {
                        calendarEntity.isSelect = true;
                    }
                } else {
                    if (i == dayNumber1) {
                        calendarEntity.isSelect = true;
                    }
                }
                if (i == dayNumber1) {
                    calendarEntity.isToDay = true;
                }

            } else {
                if (chooseDay != 0) {
                    if (chooseDay == i) {
                        calendarEntity.isSelect = true;
                    }
                } else {
                    if (i == dayNumber) {
                        calendarEntity.isSelect = true;
                    }
                }
            }

            mGvList.add(calendarEntity);
        }
        for (int i = mGvList.size(); i < 42; i++) {
            CalendarBean calendarEntity = new CalendarBean();

            mGvList.add(calendarEntity);
        }
        return mGvList;

    }

    /**
     * Length of the Calendar's current month, e.g. 29 for February in a leap year.
     */
    private int getDayNumInMonth(Calendar c) {
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    // 计算给定Calendar至该月天数，应添加多少个空表格
    private int countNeedHowMuchEmpety(Calendar c) {
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so the result is 0 for Sunday through
        // 6 for Saturday, matching a Sunday-first grid.
        return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /**
     * Receives taps on dated cells; while it is null, taps neither change the selection nor
     * notify.
     */
    private OnDaySelectListener callBack;

    public void setOnDaySelectListener(OnDaySelectListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the same year, month and day strings that were stored in the tapped CalendarBean.
     */
    public interface OnDaySelectListener {
        void onDaySelectListener(String year, String month, String day);
    }
}
