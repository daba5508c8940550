/*
 * Reply with the overtime summary for the setup page: base salary, overtime hours and income, and
 * a flag for whether a shift schedule exists, all as strings.
 */
package com.dorrofen.arya.ui.activity.overtime.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class OtConfigPortalResponse extends BaseResponse {

    public OtConfigPortalResult result;

    public class OtConfigPortalResult{
        /**
         * baseSalary : 底薪信息
         * overTimeHours : 加班时间
         * isSchedule : 是否有班次
         */

        public String baseSalary;
        public String overTimeHours;
        public String overTimeIncome;
        public String isSchedule;
    }
}
