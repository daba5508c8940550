/*
 * Builds the data behind the overtime screens: picker items for work types, attendance cycles,
 * durations and shift classes, plus the start and end instants of an attendance period and input
 * filters for salary and rate fields. Every method is static and stateless, so calls need no
 * order. Codes are shared across methods: work types use "1" to "3" in both getWorkTypeData
 * overloads and getWorkTypeNameByCode, and shift classes use "1" to "5" in getWorkClassData and
 * getWorkClassByCode. The cycle items from getWorkCheckData carry the begin day in code and the
 * end day in tag, and the getCheckOnWork family takes that pair back as beginDay and endDay.
 */
package com.dorrofen.arya.ui.activity.overtime.util;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.widget.EditText;

import com.dorrofen.arya.ui.activity.overtime.api.bean.OtBaseDataResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OtRatesDayResponse;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.widget.dlg.bean.OneWheelBean;
import com.dorrofen.arya.widget.dlg.overtime.bean.OverTimeBean;
import com.dorrofen.arya.widget.dlg.overtime.bean.OverTimeBeanV2;
import com.dorrofen.base.utils.string.StringUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class OverTimeUtil {

    /**
     * 获取工作类型
     *
     * @param otBaseDataBeans :
     * @param year            : 选择日期 年
     * @param month           : 选择日期 月
     * @param day             : 选择日期 日
     * @return :
     */
    public static ArrayList<OneWheelBean> getWorkTypeData(List<OtBaseDataResponse.OtBaseDataBean> otBaseDataBeans, String year, String month, String day) {

        // 默认全部类型
        ArrayList<OneWheelBean> oneWheelBean = new ArrayList<>();
        // The three items are always returned in the order work day, rest day, holiday, whether
        // the rates come from a matching bean or from the defaults below.
        OneWheelBean beanWork = new OneWheelBean();
        OneWheelBean beanRest = new OneWheelBean();
        OneWheelBean beanHoliday = new OneWheelBean();
        boolean isBigWork = false;

        // 时间比较，目标日期不早于生效时间即为合适的生效时间，否则使用默认值
        if (otBaseDataBeans != null && otBaseDataBeans.size() > 0) {
            // Sorting happens in place, so the caller's list is reordered; the order comes from
            // OtBaseDataBean's own compareTo, and the loop keeps the first bean in that order
            // whose adjusted date is not after the target date.
            Collections.sort(otBaseDataBeans);
            for (OtBaseDataResponse.OtBaseDataBean oBean : otBaseDataBeans) {
                // Beans with an empty adjustedDate are skipped entirely and never supply rates.
                if (!StringUtil.isEmpty(oBean.adjustedDate)) {
                    // month arrives 1-based and is reduced by one before
                    // TimeUtil.getDataMillisByYMD; a non-numeric month throws
                    // NumberFormatException here.
                    String adjustedYmd = TimeUtil.getYMD(oBean.adjustedDate);
                    // 使用目标日期时间戳与生效时间比较  目标日期时间戳比生效时间戳大
                    long mYearData = TimeUtil.getDataMillisByYMD(year, (Integer.parseInt(month) - 1) + "", day);
                    // The check compares strings, so it only orders correctly while both
                    // TimeUtil.getYMD results share one fixed-width year-month-day format. A
                    // target on the adjusted date itself counts as in effect because of the >= 0.
                    if (TimeUtil.getYMD(mYearData).compareTo(adjustedYmd) >= 0) {
                        // The flag records that a bean matched; without it the defaults below
                        // would overwrite the bean's rates.
                        isBigWork = true;
                        beanWork.name = "工作日    " + oBean.workOverTimeRate + "倍    " + oBean.workOverTimeHourlySalary + "元/小时";
                        beanWork.code = "1";
                        beanWork.tag = oBean.workOverTimeRate + "倍";
                        beanRest.name = "休息日    " + oBean.restOverTimeRate + "倍    " + oBean.restOverTimeHourlySalary + "元/小时";
                        beanRest.code = "2";
                        beanRest.tag = oBean.restOverTimeRate + "倍";
                        beanHoliday.name = "节假日    " + oBean.holidayOverTimeRate + "倍    " + oBean.holidayOverTimeHourlySalary + "元/小时";
                        beanHoliday.code = "3";
                        beanHoliday.tag = oBean.holidayOverTimeRate + "倍";
                        break;
                    }
                }
            }
        }

        // The defaults apply when the list is null or empty, when every adjustedDate is empty, or
        // when every adjusted date is after the target. They show 1.5, 2 and 3 times the pay with
        // a salary of 0.
        if (!isBigWork){
            // 默认全部类型
            beanWork.name = "工作日    1.5倍    0元/小时";
            beanWork.code = "1";
            beanWork.tag = "1.5倍";
            beanRest.name = "休息日    2倍    0元/小时";
            beanRest.code = "2";
            beanRest.tag = "2倍";
            beanHoliday.name = "节假日    3倍    0元/小时";
            beanHoliday.code = "3";
            beanHoliday.tag = "3倍";
        }

        oneWheelBean.add(beanWork);
        oneWheelBean.add(beanRest);
        oneWheelBean.add(beanHoliday);
        return oneWheelBean;
    }

    /**
     * 获取考勤周期 月度范围
     *
     * @return
     */
    public static long getCheckOnWork(String beginDay, String endDay, boolean month, int index) {
        // Both days must be numeric strings, or parseInt throws. endDay 999 marks a cycle running
        // from the 1st to the last day of the month, as produced by the first item of
        // getWorkCheckData.
        int checkOnWorkBegin = Integer.parseInt(beginDay);
        int checkOnWorkEnd = Integer.parseInt(endDay);
        Calendar calendar = Calendar.getInstance();
        // index shifts the whole result by that many months; negative values move back. The branch
        // choice below still uses today's day of month, not the shifted date.
        if (index != 0) {
            calendar.add(Calendar.MONTH, index);
        }
        // With end 999 the result is the 1st of the month (month true) or its last day (month
        // false). getActualMaximum makes February end on the 28th or 29th.
        if (999 == checkOnWorkEnd) {
            // 当前月月度考勤 每月月初至月末
            if (month) {
                // 月初
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            } else {
                // 月末
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        } else if (TimeUtil.getDay() >= checkOnWorkBegin) {
            if (month) {
                // 每月月初设定时间至每月月末设定时间
                calendar.set(Calendar.DAY_OF_MONTH, checkOnWorkBegin);
            } else {
                // The month moves before the day is set, so the end day is placed in the following
                // month.
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, checkOnWorkEnd);
            }
        } else { // 当日小于
            if (month) {
                // 上个月日初 每月月初设定时间至每月月末设定时间
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, checkOnWorkBegin);
            } else {
                // 每月月初设定时间至每月月末设定时间
                calendar.set(Calendar.DAY_OF_MONTH, checkOnWorkEnd);
            }
        }

        // Hour, minute and second are cleared so the result falls on the start of the chosen day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取考勤周期 月度范围
     *
     * @return
     */
    public static String getCheckOnWorkStr(String beginDay, String endDay, boolean month, int index, String pattern) {
        // Same cycle rules as getCheckOnWork, but the resulting day is formatted with pattern
        // through SimpleDateFormat in the device's default locale and time zone. An invalid
        // pattern throws IllegalArgumentException.
        int checkOnWorkBegin = Integer.parseInt(beginDay);
        int checkOnWorkEnd = Integer.parseInt(endDay);
        Calendar calendar = Calendar.getInstance();
        if (index != 0) {
            calendar.add(Calendar.MONTH, index);
        }
        if (999 == checkOnWorkEnd) {
            // 当前月月度考勤 每月月初至月末
            if (month) {
                // 月初
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            } else {
                // 月末
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        } else if (TimeUtil.getDay() >= checkOnWorkBegin) {
            if (month) {
                // 每月月初设定时间至每月月末设定时间
                calendar.set(Calendar.DAY_OF_MONTH, checkOnWorkBegin);
            } else {
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, checkOnWorkEnd);
            }
        } else { // 当日小于
            if (month) {
                // 上个月日初 每月月初设定时间至每月月末设定时间
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, checkOnWorkBegin);
            } else {
                // 每月月初设定时间至每月月末设定时间
                calendar.set(Calendar.DAY_OF_MONTH, checkOnWorkEnd);
            }
        }

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * 获取考勤周期 月度范围
     *
     * @return
     */
    public static long getCheckOnWorkLong(String beginDay, String endDay, boolean month, int index, String pattern) {
        // Same cycle rules as getCheckOnWork; the result is the same epoch milliseconds, read
        // through Date instead of directly from the Calendar.
        int checkOnWorkBegin = Integer.parseInt(beginDay);
        int checkOnWorkEnd = Integer.parseInt(endDay);
        Calendar calendar = Calendar.getInstance();
        if (index != 0) {
            calendar.add(Calendar.MONTH, index);
        }
        if (999 == checkOnWorkEnd) {
            // 当前月月度考勤 每月月初至月末
            if (month) {
                // 月初
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            } else {
                // 月末
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        } else if (TimeUtil.getDay() >= checkOnWorkBegin) {
            if (month) {
                // 每月月初设定时间至每月月末设定时间
                calendar.set(Calendar.DAY_OF_MONTH, checkOnWorkBegin);
            } else {
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, checkOnWorkEnd);
            }
        } else { // 当日小于
            if (month) {
                // 上个月日初 每月月初设定时间至每月月末设定时间
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, checkOnWorkBegin);
            } else {
                // 每月月初设定时间至每月月末设定时间
                calendar.set(Calendar.DAY_OF_MONTH, checkOnWorkEnd);
            }
        }

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * 获取考勤周期 月度范围
     *
     * @return
     */
    public static Date getCheckOnWorkDate(String beginDay, String endDay, boolean month, int index, String pattern) {
        // Same cycle rules as getCheckOnWork, returned as a Date.
        int checkOnWorkBegin = Integer.parseInt(beginDay);
        int checkOnWorkEnd = Integer.parseInt(endDay);
        Calendar calendar = Calendar.getInstance();
        if (index != 0) {
            calendar.add(Calendar.MONTH, index);
        }
        if (999 == checkOnWorkEnd) {
            // 当前月月度考勤 每月月初至月末
            if (month) {
                // 月初
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            } else {
                // 月末
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        } else if (TimeUtil.getDay() >= checkOnWorkBegin) {
            if (month) {
                // 每月月初设定时间至每月月末设定时间
                calendar.set(Calendar.DAY_OF_MONTH, checkOnWorkBegin);
            } else {
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, checkOnWorkEnd);
            }
        } else { // 当日小于
            if (month) {
                // 上个月日初 每月月初设定时间至每月月末设定时间
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, checkOnWorkBegin);
            } else {
                // 每月月初设定时间至每月月末设定时间
                calendar.set(Calendar.DAY_OF_MONTH, checkOnWorkEnd);
            }
        }

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    /**
     * 工作日考勤周期 (不需要带序号)
     */
    public static ArrayList<OneWheelBean> getWorkCheckData() {
        // The limit of 28 keeps every begin day, and its end day of i - 1 in the next month, valid
        // in every month, February included.
        int size = 28;
        ArrayList<OneWheelBean> oneArray = new ArrayList<>();
        for (int i = 1; i <= size; i++) {
            OneWheelBean one = new OneWheelBean();
            // Only the first item uses the end tag 999, which the getCheckOnWork family reads as a
            // plain calendar month.
            if (i == 1) {
                one.name = "1号-本月月底";
                one.code = "1";
                one.tag = "999";
            } else {
                // Example: i = 16 gives name "16号-下月15号", code "16" (begin day) and tag "15" (end
                // day).
                one.name = i + "号-下月" + (i - 1) + "号";
                one.code = i + "";
                one.tag = (i - 1) + "";
            }
            oneArray.add(one);
        }
        return oneArray;
    }

    /**
     * 控制输入小数点位数  最大 99999.99
     *
     * @param editText
     */
    public static void setDecimalSalaryEditView(EditText editText) {
        //XML中设置inputType="numberDecimal"将弹出数字键盘
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // An InputFilter returns "" to reject the typed text, null to accept it unchanged, or
        // replacement text. Each check below works on dest, the field's text before the edit.
        InputFilter lengthfilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 已达最大长度，不再接受输入
                if (dest.toString().length() == 8)
                    return "";
                // A leading dot in an empty field is replaced by "0.", so the value never starts
                // with a bare dot.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    // mlength counts the dot plus the digits after it, so 3 means two decimals are
                    // already present and all further input is rejected.
                    int mlength = dest.toString().substring(index).length();
                    if (mlength == 3) {
                        return "";
                    }
                } else {
                    // With no dot yet, five integer digits is the limit; after that only "." gets
                    // through. Example: "12345" rejects "6" but accepts ".", and then "67" can
                    // follow to reach "12345.67".
                    if (dest.toString().length() == 5 && !source.equals(".")) {
                        return "";
                    }
                }
                return null;
            }
        };
        // setFilters replaces any filters the field already had, including a maxLength set in XML.
        editText.setFilters(new InputFilter[]{lengthfilter});
    }

    /**
     * 控制输入小数点位数  最大 99.9
     *
     * @param editText
     */
    public static void setDecimalRateEditView(EditText editText) {
        //XML中设置inputType="numberDecimal"将弹出数字键盘
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Same scheme as the salary filter, limited to the shape "99.9".
        InputFilter lengthfilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // 已达最大长度，不再接受输入
                if (dest.toString().length() == 4)
                    return "";
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    int mlength = dest.toString().substring(index).length();
                    // mlength 2 means the dot and one decimal are present, so the single allowed
                    // decimal is already used.
                    if (mlength == 2) {
                        return "";
                    }
                } else {
                    // With no dot, two integer digits is the limit and only "." is accepted after
                    // them.
                    if (dest.toString().length() == 2 && !source.equals(".")) {
                        return "";
                    }
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{lengthfilter});
    }

    /**
     * 时间格式转换
     *
     * @param workDuration
     * @return
     */
    public static String getHourByMinute(String workDuration) {
        // Integer division drops the remainder. "125" gives "2", and getMiniuteByMinute gives the
        // leftover "5". Non-numeric input throws NumberFormatException.
        return "" + Integer.parseInt(workDuration) / 60;
    }

    /**
     * 时间格式转换
     */
    public static String getMiniuteByMinute(String workDuration) {
        // Remainder after whole hours; a negative input gives a negative remainder, for example
        // "-70" gives "-10".
        return "" + Integer.parseInt(workDuration) % 60;
    }

    /**
     * 转成汉字
     *
     * @param index
     * @return
     */
    public static String getWorkTypeNameByCode(String index) {
        // Codes other than "1", "2" and "3", including null, give an empty string.
        String workType = "";
        if ("1".equals(index)) workType = "工作日";
        if ("2".equals(index)) workType = "休息日";
        if ("3".equals(index)) workType = "节假日";
        return workType;
    }

    /**
     * 获取工作类型
     *
     * @param otRatesDayBeans :
     * @return :
     */
    public static ArrayList<OneWheelBean> getWorkTypeData(List<OtRatesDayResponse.OtRateBean> otRatesDayBeans) {
        // 默认全部类型
        ArrayList<OneWheelBean> oneWheelBean = new ArrayList<>();
        // The result always holds three items in the order work day, rest day, holiday. A code
        // missing from the input leaves that item with OneWheelBean's default field values. If a
        // code appears more than once, the last bean with it wins. A null list throws
        // NullPointerException in the for-each loop.
        OneWheelBean beanWork = new OneWheelBean();
        OneWheelBean beanRest = new OneWheelBean();
        OneWheelBean beanHoliday = new OneWheelBean();
        for (OtRatesDayResponse.OtRateBean bean : otRatesDayBeans) {
            if ("1".equals(bean.code)) {
                beanWork.name = "工作日    " + bean.rate + "倍    " + bean.salary  + "元/小时";
                beanWork.code = bean.code;
                beanWork.tag = bean.rate + "倍";
                // tag01 carries the plain type name, which the other getWorkTypeData overload
                // never sets.
                beanWork.tag01 = "工作日";
            }
            if ("2".equals(bean.code)) {
                beanRest.name = "休息日    " + bean.rate + "倍    " + bean.salary  + "元/小时";
                beanRest.code = bean.code;
                beanRest.tag = bean.rate + "倍";
                beanRest.tag01 = "休息日";
            }
            if ("3".equals(bean.code)) {
                beanHoliday.name = "节假日    " + bean.rate + "倍    " + bean.salary  + "元/小时";
                beanHoliday.code = bean.code;
                beanHoliday.tag = bean.rate + "倍";
                beanHoliday.tag01 = "节假日";
            }
        }
        oneWheelBean.add(beanWork);
        oneWheelBean.add(beanRest);
        oneWheelBean.add(beanHoliday);
        return oneWheelBean;
    }

    /**
     * 获取时间
     */
    public static ArrayList<OneWheelBean> getWorkTimeData() {
        ArrayList<OneWheelBean> oneArray = new ArrayList<>();
        // Yields 47 items: 0.5h, 1h, 1.5h, up to 23h and 23.5h. There is no 0h entry, because the
        // whole hour is skipped when i is 0.
        for (int i = 0; i < 24; i++) {
            if (i != 0) {
                OneWheelBean one = new OneWheelBean();
                one.name = i + "h";
                one.code = i + "";
                oneArray.add(one);
            }
            OneWheelBean one = new OneWheelBean();
            one.name = (i + ".5") + "h";
            one.code = i + ".5";
            oneArray.add(one);
        }
        return oneArray;
    }

    /**
     * Produces the same 0.5 to 23.5 sequence as getWorkTimeData, but as OverTimeBean values with
     * only "0.5" preselected.
     */
    public static List<OverTimeBean> getOverTimeTime() {
        List<OverTimeBean> oneArray = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i != 0) {
                OverTimeBean one = new OverTimeBean();
                one.time = i + "";
                one.isSelect = false;
                oneArray.add(one);
            }
            OverTimeBean one = new OverTimeBean();
            one.time = (i + ".5");
            if (i == 0) {
                one.isSelect = true;
            } else {
                one.isSelect = false;
            }
            oneArray.add(one);
        }
        return oneArray;
    }

    /**
     * Negative times are clamped to 0, which then selects the "0" item.
     */
    public static List<OverTimeBeanV2> getOverTimeTime(float currentTime) {

        if (currentTime < 0) {
            currentTime = 0;
        }

        // 偶数行为整点，奇数行为半点，每行6项
        List<OverTimeBeanV2> oneArray = new ArrayList<>();
        // Eight rows of six make 48 items. Even rows hold whole hours and odd rows the matching
        // half hours. Row 0 is 0 to 5, row 1 is 0.5 to 5.5, row 2 is 6 to 11, and so on up to
        // 23.5, so each half-hour row sits under its whole-hour row in a six-column grid.
        float start = 0;
        float start05 = 0.5f;
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 6; j++) {
                if (i % 2 == 0) {
                    OverTimeBeanV2 one = new OverTimeBeanV2(start, String.valueOf((int) start), false);
                    // Selection uses exact float equality. Whole and half hours are exact in
                    // float, so 2.5 matches its item, but a value such as 2.3 or anything above
                    // 23.5 selects nothing.
                    if (start == currentTime) {
                        one.setSelect(true);
                    }
                    oneArray.add(one);
                    start++;
                } else {
                    // Half-hour labels come from String.valueOf(float), such as "3.5", while
                    // whole-hour labels are cast to int so they read "3" instead of "3.0".
                    OverTimeBeanV2 one = new OverTimeBeanV2(start05, String.valueOf(start05), false);
                    if (start05 == currentTime) {
                        one.setSelect(true);
                    }
                    oneArray.add(one);
                    start05++;
                }
            }
        }
        return oneArray;
    }

    public static String getMinute2Hour(String minute) {

        try {
            // Minutes round down to whole or half hours. 95 is 1 h 35 min and gives "1.5"; 89 is 1
            // h 29 min and gives "1".
            int min2 = Integer.parseInt(minute);
            int hour2 = min2 / 60;
            int minute2 = min2 % 60;
            if (minute2 >= 30) {
                return hour2 + ".5";
            }
            return hour2 + "";
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Joins the ids with commas and no brackets or quotes, for example ["a", "b"] gives "a,b". A
     * null or empty list gives an empty string, and null elements are written as "null".
     */
    public static String getList2JsonStr(List<String> atids) {

        StringBuilder sb = new StringBuilder();
        if (atids == null || atids.size() == 0) {
            return sb.toString();
        }
        for (String s : atids) {
            // The separator goes in only after the first element, so there is no leading or
            // trailing comma.
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(s);
        }
        return sb.toString();
    }

    public static String getTimeTransform(String hour) {
        // Converts hours to minutes with exact BigDecimal arithmetic. "1.5" becomes 90.0, which is
        // then passed to StringUtil at scale 0. A malformed hour string throws
        // NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(hour).multiply(new BigDecimal("60"));
        return StringUtil.getScaleFloatStringByRoundHalfUp(0, bigDecimal);
    }

    /**
     * 获取清单班类型
     *
     * @return
     */
    public static ArrayList<OneWheelBean> getWorkClassData() {
        // Codes "1" to "5" here match the ones getWorkClassByCode maps back to names.
        ArrayList<OneWheelBean> result = new ArrayList<>();
        OneWheelBean early = new OneWheelBean();
        early.name = "早班";
        early.code = "1";
        OneWheelBean middle = new OneWheelBean();
        middle.name = "中班";
        middle.code = "2";
        OneWheelBean late = new OneWheelBean();
        late.name = "晚班";
        late.code = "3";
        OneWheelBean day = new OneWheelBean();
        day.name = "白班";
        day.code = "4";
        OneWheelBean night = new OneWheelBean();
        night.name = "夜班";
        night.code = "5";
        result.add(early);
        result.add(middle);
        result.add(late);
        result.add(day);
        result.add(night);
        return result;
    }

    /**
     * 根据班别编码获取班别名称，未知编码返回"选择班别"
     */
    public static String getWorkClassByCode(String mCode) {
        String class_level = "选择班别";
        if ("1".equals(mCode)) class_level = "早班";
        if ("2".equals(mCode)) class_level = "中班";
        if ("3".equals(mCode)) class_level = "晚班";
        if ("4".equals(mCode)) class_level = "白班";
        if ("5".equals(mCode)) class_level = "夜班";
        return class_level;
    }

    // 数字1-10转成汉字
    public static String numSmall2Big(int i) {

        // Zero, negative numbers and anything above 10 fall through every branch and give an empty
        // string.
        String changeBigStr = "";

        if (i == 1) {
            changeBigStr = "一";
        } else if (i == 2) {
            changeBigStr = "二";
        } else if (i == 3) {
            changeBigStr = "三";
        } else if (i == 4) {
            changeBigStr = "四";
        } else if (i == 5) {
            changeBigStr = "五";
        } else if (i == 6) {
            changeBigStr = "六";
        } else if (i == 7) {
            changeBigStr = "七";
        } else if (i == 8) {
            changeBigStr = "八";
        } else if (i == 9) {
            changeBigStr = "九";
        } else if (i == 10) {
            changeBigStr = "十";
        }

        return changeBigStr;
    }
}
