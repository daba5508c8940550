/*
 * Reply with overtime setup data: the current attendance cycle bounds plus a list of rate and
 * hourly salary entries, each stamped with an adjusted date. Entries are Comparable so the list
 * can be sorted with the newest adjustment first.
 */
package com.dorrofen.arya.ui.activity.overtime.api.bean;

import com.dorrofen.arya.base.BaseResponse;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

/**
 * 获取加班设置初始化信息
 * 加班基础数据，包括周期和时薪设置
 */
public class OtBaseDataResponse extends BaseResponse {

    public OtBaseDataResult result;
    public String sourceType;

    /**
     * Inner (non-static) class, so each instance holds a reference to its enclosing response.
     */
    public class OtBaseDataResult{

        public String attendanceCycleStart;
        public String attendanceCycleEnd;
        public List<OtBaseDataBean> models;
    }

    public class OtBaseDataBean implements Comparable{

        //加班费率
        public String overTimeRateId;
        //工时费率
        public String workOverTimeRate;
        //休息费率
        public String restOverTimeRate;
        //节假日费率
        public String holidayOverTimeRate;
        //工作时薪
        public String workOverTimeHourlySalary;
        //休息时薪
        public String restOverTimeHourlySalary;
        //节假日时薪
        public String holidayOverTimeHourlySalary;
        //考勤周期时薪
        public String attendanceCycleHourlySalary;
        //调薪日期
        public String adjustedDate;

        // 按调薪日期倒序排列
        @Override
        public int compareTo(Object obj) {
            // adjustedDate is parsed as a long, so entries dated 300 and 120 compare as -1,
            // putting 300 first. An unparsable or null date, or an argument of another type, also
            // yields -1, and a parse failure is reported to the crash reporter.
            if (obj instanceof OtBaseDataBean) {
                OtBaseDataBean itemP = (OtBaseDataBean) obj;

                long l1, l2;
                try {
                    l1 = Long.parseLong(adjustedDate);
                    l2 = Long.parseLong(itemP.adjustedDate);
                }catch (Exception e){
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                    return -1;
                }
                if (l1 > l2) {
                    return -1;
                }else if(l1 == l2){
                    return 0;
                }
                return 1;
            }
            return -1;
        }


    }
}
