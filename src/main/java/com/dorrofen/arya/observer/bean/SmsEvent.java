package com.dorrofen.arya.observer.bean;

/**
 * Plain event carrier. addr and body default to "" rather than null, while type stays null until
 * the sender sets it.
 */
public class SmsEvent {

    public enum SmsType {
        //接收短信
        IN,
        //发送短信
        OUT;
    }
    /**
     * 短信发送或者接收方地址
     */
    public String addr="";
    /**
     * 短信内容
     */
    public String body="";
    /**
     * 短信类型
     */
    public SmsType type;

}
