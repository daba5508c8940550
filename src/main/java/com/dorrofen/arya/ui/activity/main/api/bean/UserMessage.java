package com.dorrofen.arya.ui.activity.main.api.bean;

/**
 * Device information collected on the main screen and uploaded as the JSON body of
 * api/collect/user/message.
 */
public class UserMessage {

    /**
     * Every field is a String, the API level included, and stays null until its setter is called.
     */
    private String sessionId;
    private String systemApiVerSion;
    private String systemVersion;
    private String imsi;
    private String imei;
    private String notworkRegisteredOperator;
    private String wifiMac;
    private String phoneProducer;
    private String systemName;
    private String cpuInstructionOne;
    private String cpuInstructionTwo;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSystemApiVerSion(String systemApiVerSion) {
        this.systemApiVerSion = systemApiVerSion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setNotworkRegisteredOperator(String notworkRegisteredOperator) {
        this.notworkRegisteredOperator = notworkRegisteredOperator;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public void setPhoneProducer(String phoneProducer) {
        this.phoneProducer = phoneProducer;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setCpuInstructionOne(String cpuInstructionOne) {
        this.cpuInstructionOne = cpuInstructionOne;
    }

    public void setCpuInstructionTwo(String cpuInstructionTwo) {
        this.cpuInstructionTwo = cpuInstructionTwo;
    }
}
