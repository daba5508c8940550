/*
 * Reply for one overtime rate setting: the multipliers for work, rest and holiday days, their
 * hourly salaries, the adjustment date, the attendance cycle bounds, and base and hourly salary,
 * all kept as strings.
 */
package com.dorrofen.arya.ui.activity.overtime.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class OtRateResponse extends BaseResponse {

    public OtRateResult result;

    public class OtRateResult{
        public String overTimeRateId;
        public String workOverTimeRate;
        public String restOverTimeRate;
        public String holidayOverTimeRate;
        public String adjustedDate;
        public String attendanceCycleStart;
        public String attendanceCycleEnd;
        public String workOverTimeHourlySalary;
        public String restOverTimeHourlySalary;
        public String holidayOverTimeHourlySalary;
        public String baseSalary;
        public String hourlySalary;
    }
}
