package com.dorrofen.arya.constant;

/**
 * 常量
 *
 */

public class Constant {
    /**
     * 预览合同文件
     */
    public static final String PREVIEW = "0";
    /**
     * 签署合同文件
     */
    public static final String SIGN_CONTRACT = "1";
    /**
     * 根据合同签署情况显示不同的title（合同预览or合同签署）
     */
    public static final String ACTION_TYPE = "actionType";
    /**
     * 需要预览或者签署的合同id
     */
    public static final String CONTRACT_ID = "contractId";
    /**
     * 带动画效果签署的方式
     */
    public static final String MANAGET_ACTIVOTY = "managerActivity";
    /**
     * 不带动画效果
     */
    public static final String WRITE_ACTIVOTY = "writeActivity";
    /**
     * 实名认证
     */
    public static final String IDCARD_AUTH = "idCardAuth";
}
