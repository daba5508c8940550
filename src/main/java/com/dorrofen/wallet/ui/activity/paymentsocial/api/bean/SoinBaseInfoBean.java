/*
 * Per-type setup data: month limits, base limits, fees and text as strings, plus ten
 * InsuranceTypeBean parameter groups, one per item.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import java.io.Serializable;

/**
 * Serializable, and all its InsuranceTypeBean fields are Serializable too, so the whole bean
 * serializes.
 */
public class SoinBaseInfoBean implements Serializable{
    public String type_id;

    public String type_name;

    /**
     * The month fields are strings; no parsing or range check happens here.
     */
    public String forward_month;

    public String most_month;
    public String least_month;
    public String last_day;
    public String type_hit;//提示文案
    public String base_accordant;//参考基数  1:yes
    public String house_fund_must;// 是否必选公积金 0:no,1:yes
    public String min_min_base;//最小基数
    public String min_max_base;//最大基数
    public String limit_month;//可选月份最大值
    public String type_desc;

    public String fees;//服务费

    public InsuranceTypeBean pension;//养老保险界面参数

    public InsuranceTypeBean unemployment;//失业保险金界面参数

    public InsuranceTypeBean medical;//医疗保险金界面参数

    public InsuranceTypeBean disability;//残疾保障金界面参数

    public InsuranceTypeBean injury_addition;//意外险附加界面参数

    public InsuranceTypeBean severe_illness;//重病保险金界面参数

    public InsuranceTypeBean pregnancy;//生育保险界面参数

    public InsuranceTypeBean injury;//工伤保险界面参数

    public InsuranceTypeBean house_fund;//住房公积金界面参数

    public InsuranceTypeBean house_fund_addition;//地区公积金补充保险界面参数
}
