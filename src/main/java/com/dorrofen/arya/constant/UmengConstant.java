/*
 * Holds only string constants and no methods: local cache keys for defaults and update state, then
 * upper-case event ids, each followed by lower-case values that tell that event's sub-actions
 * apart, as the ModuleType note on the home-page entry event says. What any comparison or lookup
 * sees is the string value, never the field name. Because every field is a compile-time constant,
 * its value is copied into each class that reads it, so changing a value needs those classes
 * rebuilt too.
 */
package com.dorrofen.arya.constant;

/**
 * 友盟统计一些常用标识
 *
 */

public class UmengConstant {
    /**
     * 默认客服电话
     */
    public static final String DEFAULT_KEFU_PHONE = "default_kefu_phone";
    /**
     * 默认当前app所支持的最小版本code
     */
    public static final String DEFAULT_MIN_APP_VERSION_CODE = "default_min_app_version_code";

    /**
     * 本地缓存标识 是否更新过版本
     */
    public static final String IS_UPDATE = "is_update";


    /**
     * Upper-case event id for the tab modules, in the same style as HOME_PAGE_EVENT and
     * OVERTIME_EVENT; the tab_module_ values that follow share one prefix and name the module
     * under this event.
     */
    public static final String TAB_MODULE_EVENT = "TAB_MODULE_EVENT";
    /**
     * Distinct from WELCOME_NEW_YEAR further down; the two strings share no prefix, so one cannot
     * stand in for the other.
     */
    public static final String TAB_MODULE_WELCOME = "tab_module_welcome";
    /**
     * Entry module value; the eight tab_module_ values are all different from one another, so each
     * names exactly one module.
     */
    public static final String TAB_MODULE_ENTRY = "tab_module_entry";
    /**
     * Order module value under the tab-module event.
     */
    public static final String TAB_MODULE_ORDER = "tab_module_order";
    /**
     * Info module value under the tab-module event.
     */
    public static final String TAB_MODULE_INFO = "tab_module_info";
    /**
     * Train module value under the tab-module event.
     */
    public static final String TAB_MODULE_TRAIN = "tab_module_train";
    /**
     * Recruit module value under the tab-module event.
     */
    public static final String TAB_MODULE_RECRUIT = "tab_module_recruit";
    /**
     * Its value is "tab_module_homepage", not the "homepage" tab id in MainTabConstant, so the two
     * constants are not interchangeable in an equals test.
     */
    public static final String TAB_MODULE_HOMEPAGE = "tab_module_homepage";
    /**
     * Likewise "tab_module_my" differs from the "my" tab id in MainTabConstant; keep the two sets
     * apart when comparing.
     */
    public static final String TAB_MODULE_MY = "tab_module_my";


    /**
     * 首页事件
     */
    public static final String HOME_PAGE_EVENT = "HOME_PAGE_EVENT";
    /**
     * 利用ModuleType区分首页不同模块事件
     */
    public static final String HOME_PAGE_TAB_ENTRY_EVENT = "HOME_PAGE_TAB_ENTRY_EVENT";
    /**
     * First of the values grouped under HOME_PAGE_TAB_ENTRY_EVENT, all beginning with
     * "home_page_tab_entry_". As compile-time constants they can serve as case labels in a string
     * switch, which compares with equals.
     */
    public static final String HOME_PAGE_TAB_ENTRY_BUSROUTE = "home_page_tab_entry_busroute";
    /**
     * Handbook entry value under the home-page entry event.
     */
    public static final String HOME_PAGE_TAB_ENTRY_HANDBOOK = "home_page_tab_entry_handbook";
    /**
     * Info preview entry; its value differs from the info edit value after it only in the last
     * word, so the whole string must be compared.
     */
    public static final String HOME_PAGE_TAB_ENTRY_INFOPREVIEW = "home_page_tab_entry_infopreview";
    /**
     * Info edit entry value, the counterpart of the info preview value above.
     */
    public static final String HOME_PAGE_TAB_ENTRY_INFOEDIT = "home_page_tab_entry_infoedit";
    /**
     * Continue-entry value under the home-page entry event.
     */
    public static final String HOME_PAGE_TAB_ENTRY_CONTINUEENTRY = "home_page_tab_entry_continueentry";
    /**
     * City entry value under the home-page entry event.
     */
    public static final String HOME_PAGE_TAB_ENTRY_CITY = "home_page_tab_entry_city";
    /**
     * Its value is "home_page_tab_entry_type", one more member of the entry group like its
     * neighbours.
     */
    public static final String HOME_PAGE_TAB_ENTRY_TYPE = "home_page_tab_entry_type";
    /**
     * The welfare-scan value below begins with this whole string, so a startsWith test on
     * "home_page_tab_entry_welfare" matches both; only equals tells them apart.
     */
    public static final String HOME_PAGE_TAB_ENTRY_WELFARE = "home_page_tab_entry_welfare";
    /**
     * Not the same string as the plain scan entry further down; each of the two names its own
     * entry.
     */
    public static final String HOME_PAGE_TAB_ENTRY_WELFARE_SCAN = "home_page_tab_entry_welfare_scan";

    /**
     * News entry value, kept next to the notice value.
     */
    public static final String HOME_PAGE_TAB_ENTRY_NEWS = "home_page_tab_entry_news";
    /**
     * Notice entry value under the home-page entry event.
     */
    public static final String HOME_PAGE_TAB_ENTRY_NOTICE = "home_page_tab_entry_notice";

    /**
     * Exam entry value, kept next to the study value.
     */
    public static final String HOME_PAGE_TAB_ENTRY_EXAM = "home_page_tab_entry_exam";
    /**
     * Study entry value under the home-page entry event.
     */
    public static final String HOME_PAGE_TAB_ENTRY_STUDY = "home_page_tab_entry_study";

    /**
     * Message entry value under the home-page entry event.
     */
    public static final String HOME_PAGE_TAB_ENTRY_MSG = "home_page_tab_entry_msg";
    /**
     * Its value is "home_page_tab_entry_overtime", not the "overtime" tab id in MainTabConstant.
     */
    public static final String HOME_PAGE_TAB_ENTRY_OVERTIME = "home_page_tab_entry_overtime";
    /**
     * Its value is "home_page_tab_entry_salary", which differs from HOMEPAGE_SALARY
     * ("homepage_salary"); the two spellings "home_page" and "homepage" belong to separate groups.
     */
    public static final String HOME_PAGE_TAB_ENTRY_SALARY = "home_page_tab_entry_salary";
    /**
     * Input entry value under the home-page entry event.
     */
    public static final String HOME_PAGE_TAB_ENTRY_INPUT = "home_page_tab_entry_input";
    /**
     * Plain scan entry; it is a separate value from the welfare-scan entry above.
     */
    public static final String HOME_PAGE_TAB_ENTRY_SCAN = "home_page_tab_entry_scan";

    /**
     * Stands alone: it carries neither the tab-module nor the home-page entry prefix and no event
     * id sits directly before it.
     */
    public static final String WELCOME_NEW_YEAR = "welcome_new_year";
    /**
     * 首页-申请
     */
    public static final String HOMEPAGE_APPLY = "homepage_apply";
    /**
     * 首页-考勤打卡
     */
    public static final String HOMEPAGE_PUNCH = "homepage_punch";
    /**
     * 首页-考勤排班
     */
    public static final String HOMEPAGE_SCHEDUL = "homepage_schedul";
    /**
     * 首页-取工资
     */
    public static final String HOMEPAGE_SALARY = "homepage_salary";
    /**
     * 首页-公司信息
     */
    public static final String HOMEPAGE_INFORMATION = "homepage_information";
    /**
     * 首页-点击问答列表事件
     */
    public static final String HOMEPAGE_QA = "homepage_qa";
    /**
     * 首页-点击问答更多事件
     */
    public static final String HOMEPAGE_QA_MORE = "homepage_qa_more";
    /**
     * 首页-点击搜索按钮事件
     */
    public static final String HOMEPAGE_SEARCH = "homepage_search";
    /**
     * 首页-社保publish
     */
    public static final String HOMEPAGE_SOCIAL_SECURITY = "homepage_social_security";

    /**
     * 首页-社保缴纳
     */
    public static final String HOMEPAGE_PAY_SOCIAL_SECURITY = "homepage_pay_social_security";
    /**
     * 首页-企业社保
     */
    public static final String HOMEPAGE_ENTERPRISE_SOCIAL = "homepage_enterprise_social";
    /**
     * 首页-社保缴纳记录
     */
    public static final String HOMEPAGE_SOCIAL_COUNT = "homepage_social_count";

    /**
     * 首页-企业学知识
     */
    public static final String HOMEPAGE_LEARN_KNOW = "homepage_learn_know";
    /**
     * 首页-打卡次数
     */
    public static final String HOMEPAGE_FING_WORK = "homepage_fing_work";

    /**
     * 申报模块
     */
    public static final String SOCIALSECURITY_EVENT = "SZSOCIALSECURITY_EVENT";

    /**
     * 考勤模块
     */
    public static final String OVERTIME_EVENT = "OVERTIME_EVENT";
    /**
     * 考勤打卡按钮
     */
    public static final String OVERTIME_SEARCH_BUT = "overtime_search_but";
    /**
     * 考勤记录按钮
     */
    public static final String OVERTIME_RECORD_BUT = "overtime_record_but";
    /**
     * 考勤设置按钮
     */
    public static final String OVERTIME_SETTING_BUT = "overtime_setting_but";
    /**
     * 考勤统计按钮
     */
    public static final String OVERTIME_STATISTICS_BUT = "overtime_statistics_but";


    /**
     * 考勤费率设置-设计师还原的五个
     */
    public static final String OVERTIME_SETTING_DEFAULT_BUT = "overtime_setting_default_but";
    /**
     * 考勤费率设置-设计师还原
     */
    public static final String OVERTIME_SETTING_CHECK_BUT = "overtime_setting_check_but";
    /**
     * 考勤费率设置-保存
     */
    public static final String OVERTIME_SETTING_CHECK_SAVE_BUT = "overtime_setting_check_save_but";
    /**
     * 考勤工资设置-保存
     */
    public static final String OVERTIME_SETTING_SALARY_SAVE_BUT = "overtime_setting_salary_save_but";
    /**
     * 考勤工资设置
     */
    public static final String OVERTIME_SETTING_SALARY_BUT = "overtime_setting_salary_but";

    /**
     * 考勤统计
     */
    public static final String ATTENDANCES_STATISTICS = "attendances";

    /**
     * 福利模块
     */
    public static final String WELFARE_EVENT = "WELFARE_EVENT";
    /**
     * 社保数据查询
     */
    public static final String SOCIAL_QUERY_INFO = "social_query_info";

    /**
     * 社保缴纳事件
     */
    public static final String PAY_SOCIAL_EVENT = "PAY_SOCIAL_EVENT";
    /**
     * 缴纳页面按钮点击
     */
    public static final String PAY_SOCIAL_INFO = "pay_social_info";
    /**
     * 用户协议按钮
     */
    public static final String PAY_SOCIAL_INTRO = "pay_social_intro";
    /**
     * 创建订单按钮
     */
    public static final String PAY_SOCIAL_CREATE_ORDER = "pay_social_create_order";
    /**
     * 缴纳地按钮
     */
    public static final String PAY_SOCIAL_ADDR = "pay_social_addr";
    /**
     * 缴纳人按钮
     */
    public static final String PAY_SOCIAL_USER = "pay_social_user";

    /**
     * 分享功能模块
     */
    public static final String SHARE_MODULE_EVENT = "SHARE_MODULE_EVENT";
    /**
     * 分享到微信
     */
    public static final String SHARE_MODULE_WX = "share_module_wx";
    /**
     * 分享到微信朋友圈
     */
    public static final String SHARE_MODULE_WXCIRCLE = "share_module_wxcircle";
    /**
     * 分享到QQ好友
     */
    public static final String SHARE_MODULE_QQ = "share_module_qq";
    /**
     * 分享到QQ空间
     */
    public static final String SHARE_MODULE_QZONE = "share_module_qzone";
    /**
     * 分享到邮件
     */
    public static final String SHARE_MODULE_EMAIL = "share_module_email";
    /**
     * 分享到短信
     */
    public static final String SHARE_MODULE_SMS = "share_module_sms";

    /**
     * 设置界面事件
     */
    public static final String SETTING_EVENT = "SETTING_EVENT";
    /**
     * 升级手动检测
     */
    public static final String SETTING_UPDATE = "setting_update";
    /**
     * 客服电话拨号
     */
    public static final String SETTING_KEFU = "setting_kefu";
    /**
     * 公司微信号复制微信号
     */
    public static final String SETTING_WXNUM = "setting_wxnum";
    /**
     * 清除缓存
     */
    public static final String SETTING_CACHE = "setting_cache";
    /**
     * 退出登录
     */
    public static final String SETTING_LOGOUT = "setting_logout";
/**
     * 用户反馈
     */
    public static final String SETTING_FEEDBACK = "setting_feedback";
    /**
     * 软件介绍
     */
    public static final String SETTING_INTRODUCE = "setting_introduce";
    /**
     * 分享软件
     */
    public static final String SETTING_SHARE = "setting_share";
    /**
     * 协议规范
     */
    public static final String SETTING_PROTOCOL = "setting_protocol";
    /**
     * 绑定按钮 友盟事件
     */
    public static final String BINDING_EVENT = "BINDING_EVENT";
    /**
     * 升级模式 是否允许移动网络下载
     */
    public static final String UPGRADE_MODE = "upgrade_mode";
    /**
     * 强制升级的versionCode
     */
    public static final String MANDATORY_UPDATE_VERSIONCODE = "mandatory_update_versioncode";
    /**
     * 还没功能员工权限界面-设置,签署合同、查看，自助入职审批
     */
    public static final String HOME_PAGE_TAB_approval = "home_page_tab_approval";
    /**
     * 我的模块事件
     */
    public static final String HOME_PAGE_TAB_MY_EVENT = "HOME_PAGE_TAB_MY_EVENT";
    /**
     * 员工权限设置
     */
    public static final String HOME_PAGE_TAB_MY_USERPROPERTY = "home_page_tab_my_userproperty";
    /**
     * 卡券管理
     */
    public static final String HOME_PAGE_TAB_MY_CARDMGR = "home_page_tab_my_cardmgr";
    /**
     * 考试管理
     */
    public static final String HOME_PAGE_TAB_MY_EXAMMGR = "home_page_tab_my_exammgr";
    /**
     * 考勤配置
     */
    public static final String HOME_PAGE_TAB_MY_USERMGR = "home_page_tab_my_usermgr";
    /**
     * 入职管理
     */
    public static final String HOME_PAGE_TAB_MY_ENTRYUSERMGR = "home_page_tab_my_entryusermgr";
    /**
     * 福利商城
     */
    public static final String HOME_PAGE_TAB_MY_WELFAREORDER = "home_page_tab_my_welfareorder";
    /**
     * 补剪社保登录体验码
     */
    public static final String HOME_PAGE_TAB_MY_WELFARE_SCAN = "home_page_tab_my_welfareorder_scan";
    /**
     * 补剪社保登录体验码
     */
    public static final String HOME_PAGE_TAB_MY_SOCIAL_LOGINMGR = "home_page_tab_my_social_loginmgr";

    /**
     * Invite-number value in the home_page_tab_my_ group under HOME_PAGE_TAB_MY_EVENT. Values in
     * this group share leading text (welfareorder and welfareorder_scan), so matching must compare
     * whole strings.
     */
    public static final String HOME_PAGE_TAB_MY_INVITE_NUM = "home_page_tab_my_invite_num";
    /**
     * 电子合同
     */
    public static final String HOME_PAGE_TAB_MY_E_CONTRACT = "home_page_tab_my_e_contract";


    /**
     * 设置
     */
    public static final String HOME_PAGE_TAB_MY_SETTING = "home_page_tab_my_setting";

    /**
     * 个税
     */
    public static final String TAX_MANAGER_CALC_URL = "geshui";
    /*修改电话号码*/
    public static final String USER_MODIFY_PHONE = "user_modify_phone";

    /**
     * 获取短信结果
     */
    public static final String USER_MODIFY_PHONE_RESULT = "user_modify_phone_result";

    /**
     * 绑定邮箱
     */
    public static final String USER_BINDING_EMAIL = "user_binding_email";

    /**
     * 绑定邮箱结果 true or false
     */
    public static final String USER_BINDING_EMAIL_RESULT = "user_binding_email_result";

    /**
     * 校验邮箱code
     */
    public static final String USER_VERIFY_EMAIL = "user_verify_email";

}
