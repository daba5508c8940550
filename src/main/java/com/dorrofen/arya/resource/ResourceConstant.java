/*
 * String constants for first-level resource position names, such as the start page, home banner
 * and home click entries.
 */
package com.dorrofen.arya.resource;

/**
 * Function :  资源根路径定义
 */

public class ResourceConstant {

    /*************************************上面只放一级名称，下面的二级名称在代码里面写死成自己定义的*****************************************/
    public static final String START_PAGE = "startPage";//启动page

    public static final String HOME_BANNER="home_banner";


    /**首页**/
    public static final String HOME_CLICK = "home_click";
}
