/*
 * Tab identifiers as plain strings: one fragment tag for the My module and five main-screen tab
 * ids. Each is a compile-time constant, so its value is copied into every class that uses it, and
 * changing it means rebuilding those classes.
 */
package com.dorrofen.arya.constant;

public class MainTabConstant {
    /**
     *  我的模块中，审批和入职用到的fragment的标记
     */
    public static final String TAB_MY_FRAGMENT = "tab_my_fragment";


    //主界面元素tab
    /**
     *  考勤
     */
    public static final String MAIN_TABID_OVERTIME = "overtime";
    /**
     *  福利
     */
    public static final String MAIN_TABID_WELFARE  = "welfare";
    /**
     *  首页
     */
    public static final String MAIN_TABID_HOMEPAGE = "homepage";
    /**
     *  工资视图
     */
    public static final String MAIN_TABID_WAGE = "wage";
    /**
     *  我的
     */
    public static final String MAIN_TABID_MY = "my";

}
