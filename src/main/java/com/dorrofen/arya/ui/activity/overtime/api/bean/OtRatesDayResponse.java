/*
 * Reply for one day's overtime: the day's total salary and its records, each with a work class,
 * time, the current rate and a list of rates. Every rate has a code, multiplier and salary.
 */
package com.dorrofen.arya.ui.activity.overtime.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

public class OtRatesDayResponse extends BaseResponse {
    public OtRatesDayResult result;

    public String year;
    public String month;
    public String day;
    public String sourceType;

    public class OtRatesDayResult{
        public String overTimeSalary;
        public List<OtRatesDayRecord> records;

    }

    public class OtRatesDayRecord{
        public String overTimeId;
        public String workClass;
        public String workTime;
        public OtRateBean curRate;
        public List<OtRateBean> rates;
    }

    public class OtRateBean{
        public String code;
        public String rate;
        public String salary;
    }

}
