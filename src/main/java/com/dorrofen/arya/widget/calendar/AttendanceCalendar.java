/*
 * A month grid view for attendance that shows one month as 42 cells: blanks before the first day,
 * then each day, then blanks to the end. setTheDay must be called first, because it inflates the
 * layout, builds the adapter and stores the month used later. setOverMapData rebuilds the same
 * month with each day's status and short name from a server response, and the adapter colours
 * cells by that status. Tapping a real day moves the single selected mark to that cell and reports
 * its year, month and day as strings. The context is held in a static field that the adapter uses
 * to inflate cells.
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

import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.widget.calendar.bean.AttendanceMonthCalendarResponse;
import com.dorrofen.arya.widget.grid.MyGridView;
import com.dorrofen.arya.widget.grid.bean.AttendanceCalendarBean;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttendanceCalendar extends LinearLayout {

    /**
     * Static and reassigned by each constructor, so the adapter inflates with the most recently
     * created instance's context.
     */
    private static Context context;
    private OnDaySelectListener callBack;
    private calendarGridViewAdapter gridViewAdapter;
    /**
     * Month shown; set by setTheDay and reused by setOverMapData.
     */
    private Date cuDate;

    public AttendanceCalendar(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Needs setTheDay to have run, since the adapter exists only after init. Returns null if no
     * cell is marked.
     */
    public AttendanceCalendarBean selectTime() {

       return gridViewAdapter.getSelectCalendar();

    }

    public AttendanceCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setTheDay(Date dateTime) {
        cuDate = dateTime;
        init(cuDate);
    }

    /**
     * Does nothing until setTheDay has built the adapter. The cells are rebuilt from cuDate, so
     * the selection goes back to day 1.
     */
    public void setOverMapData(AttendanceMonthCalendarResponse.ResultBean map) {
        if (gridViewAdapter != null)
            gridViewAdapter.setOverTimeData(setGvListData01(cuDate, map));
    }

    /**
     * Attaches the inflated layout to this view and builds the first grid without attendance data.
     */
    private void init(Date dateTime) {
        View view = LayoutInflater.from(context).inflate(R.layout.calendar_layout, this, true);
        MyGridView gv = (MyGridView) view.findViewById(R.id.gv_calendar);
        gridViewAdapter = new calendarGridViewAdapter(setGvListData01(dateTime, null));
        gv.setAdapter(gridViewAdapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With no listener set, taps change nothing, not even the highlight.
                if (callBack != null) {
                    AttendanceCalendarBean data01 = (AttendanceCalendarBean) gridViewAdapter.getItem(i);
                    // Blank padding cells have no year, month or day, so tapping one is ignored.
                    if (StringUtil.isEmpty(data01.year) || StringUtil.isEmpty(data01.month) || StringUtil.isEmpty(data01.day)) {
                        return;
                    }

                    // Clears every other cell so that only one cell is marked selected.
                    for (int idx=0; idx<gridViewAdapter.getCount(); idx++) {
                        AttendanceCalendarBean bean = (AttendanceCalendarBean) gridViewAdapter.getItem(idx);
                        if (idx == i) {
                            bean.isSelect = true;
                        } else {
                            bean.isSelect = false;
                        }
                    }
                    gridViewAdapter.notifyDataSetChanged();

                    callBack.onDaySelectListener(data01.year, data01.month, data01.day);
                }

            }
        });

    }

    /**
     * Builds the cell list for the month of dateTime. When map is given, its detail list is read
     * by index, day 1 at index 0. It must hold at least as many entries as the month has days.
     */
    private List<AttendanceCalendarBean> setGvListData01(Date dateTime, AttendanceMonthCalendarResponse.ResultBean map) {
        int year_today = TimeUtil.getYear();
        int month_today = TimeUtil.getMonth();
        int day_today = TimeUtil.getDay();

        List<AttendanceCalendarBean> gvList = new ArrayList<>();
        // dateTime 时间
        Calendar calendar = Calendar.getInstance();
        // 时间设置
        calendar.setTime(dateTime);
        // Moved to day 1 so that the weekday count below gives that day's column.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // 星期几
        int empetySizeCount = countNeedHowMuchEmpety(calendar);
        // 一个月几天
        int monthDayCount = getDayNumInMonth(calendar);

        int year = TimeUtil.getYear(dateTime);
        int month = TimeUtil.getMonth(dateTime);

        List<AttendanceMonthCalendarResponse.ResultBean.DetailBean> datas = null;
        if (map != null) {
            datas = map.getDetail();
        }


        // 填充空的
        for (int i = 0; i < empetySizeCount; i++) {
            AttendanceCalendarBean data01 = new AttendanceCalendarBean();
            gvList.add(data01);
        }

        // 填充天数
        for (int i = 1; i <= monthDayCount; i++) {
            AttendanceCalendarBean data01 = new AttendanceCalendarBean();
            // 时间数据
            data01.year = year + "";
            data01.month = month + "";
            data01.day = String.valueOf(i);
            if (datas != null) {
                data01.attendceStatus = datas.get(i-1).getAttendceStatus();
                data01.workType = datas.get(i-1).getShortName();
            }

            // Both branches mark day 1, so a fresh grid always starts with the first day selected,
            // whether or not it is the current month.
            if (year == year_today && month == month_today) {
                if (1 == i) {
                    data01.isSelect = true;
                }
            } else {
                if(1 == i) {
                    data01.isSelect = true;
                }
            }

            gvList.add(data01);
        }



        // 当月第一天
        Calendar calendar_left = Calendar.getInstance();
        calendar_left.setTime(dateTime);
        calendar_left.set(Calendar.DAY_OF_MONTH, 1);

        // 当月最后一天
        Calendar calendar_right = Calendar.getInstance();
        calendar_right.setTime(dateTime);
        calendar_right.set(Calendar.DAY_OF_MONTH, monthDayCount);

        // 填充剩下的，使得日历长度一致
        for (int i = gvList.size(); i < 42; i++) {
            AttendanceCalendarBean data01 = new AttendanceCalendarBean();
            gvList.add(data01);
        }

        return gvList;
    }

    private int getDayNumInMonth(Calendar calendar) {
        // 天数，如 30
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so columns start on Sunday. A month whose
     * first day is Wednesday (4) gets 3 leading blanks.
     */
    private int countNeedHowMuchEmpety(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public void setOnDaySelectListener(OnDaySelectListener callBack) {
        this.callBack = callBack;
    }

    public interface OnDaySelectListener {
        void onDaySelectListener(String year, String month, String day);
    }

    /**
     * Holds the list it is given and changes it in place. The click handler edits the isSelect
     * flags through getItem.
     */
    class calendarGridViewAdapter extends BaseAdapter {
        List<AttendanceCalendarBean> mGvList;

        /**
         * Clears and refills the same list, so items fetched before this call no longer belong to
         * the grid.
         */
        public void setOverTimeData(List<AttendanceCalendarBean> gvList_01) {
            mGvList.clear();
            if (gvList_01 != null) mGvList.addAll(gvList_01);
            notifyDataSetChanged();
        }

        /**
         * Returns the first cell with isSelect set. The click handler keeps that to at most one.
         */
        public AttendanceCalendarBean getSelectCalendar() {

            for (AttendanceCalendarBean bean: mGvList) {
                if (bean.isSelect) {
                    return bean;
                }
            }

            return null;
        }

        public calendarGridViewAdapter(List<AttendanceCalendarBean> list_01) {
            mGvList = list_01;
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GrideViewHolder holder = null;
            if (convertView == null) {
                holder = new GrideViewHolder();
                convertView = View.inflate(context, R.layout.calendar_gridview_item, null);
                holder.layView = (View) convertView.findViewById(R.id.calendar_day_txt_lay);
                holder.dayTxtView = (TextView) convertView.findViewById(R.id.calendar_day_txt);
                holder.dayTimeView = (TextView) convertView.findViewById(R.id.calendar_day_time);
                holder.typeImgView = (ImageView) convertView.findViewById(R.id.calendar_type_img);
                convertView.setTag(holder);
            } else {
                holder = (GrideViewHolder) convertView.getTag();
            }

            // Reset on every bind so that a recycled view never shows the image.
            holder.typeImgView.setVisibility(View.GONE);

            AttendanceCalendarBean data01 = mGvList.get(position);
            holder.dayTxtView.setText(data01.day);
            String attendceStatus = data01.attendceStatus;

            // 空白格隐藏，否则显示日期
            if (StringUtil.isEmpty(data01.day)) {
                holder.dayTxtView.setVisibility(View.INVISIBLE);
                holder.typeImgView.setVisibility(View.INVISIBLE);
                holder.dayTimeView.setVisibility(View.INVISIBLE);
            } else {
                holder.dayTxtView.setVisibility(View.VISIBLE);
                holder.dayTimeView.setVisibility(View.VISIBLE);
                holder.layView.setBackgroundResource(R.drawable.select_gray_frame_bg01);
                holder.dayTimeView.setText(data01.workType);
                // 按考勤状态设置颜色
                if( "0".equals(attendceStatus)) {
                    holder.dayTimeView.setTextColor(getResources().getColor(R.color.text_color_FF4884FF));
                } else if( "1".equals(attendceStatus)) {
                    holder.dayTimeView.setTextColor(getResources().getColor(R.color.text_color_FFFF6815));
                } else if( "2".equals(attendceStatus)) {
                    holder.dayTimeView.setTextColor(getResources().getColor(R.color.text_color_FF767676));
                }
                if (data01.isSelect) {
                    holder.layView.setSelected(true);
                } else {
                    holder.layView.setSelected(false);
                }
                holder.dayTxtView.setText(data01.day);
            }

            return convertView;
        }
    }


    static class GrideViewHolder {
        View layView;
        TextView dayTxtView;
        TextView dayTimeView;
        ImageView typeImgView;
    }
}
