/*
 * Reply carrying a shift schedule: a list of months, each with day entries holding a color and
 * short name, along with a sourceMonth list of month beans and a source type.
 */
package com.dorrofen.arya.ui.activity.overtime.api.bean;

import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.arya.ui.activity.overtime.bean.OverTimeMonthBean;

import java.util.List;

public class ScheduleResponse extends BaseResponse {

    /**
     * 返回结果
     */
    public ScheduleResult result;
    public List<OverTimeMonthBean> sourceMonth;
    public String sourceType;

    public class ScheduleResult {
        /**
         * 日程
         */
        public List<ScheduleItemBean> schedule;
    }

    public  class ScheduleItemBean{
        public String month;
        public List<DetailBean> detail;
    }

    public  class DetailBean{
        public String color;
        public String day;
        public String shortName;
    }
}
