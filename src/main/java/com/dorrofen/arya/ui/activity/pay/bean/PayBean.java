/*
 * Holds the text fields of a payment request: channel key, merchant and order data, item text,
 * callback addresses, amount, signature, user id, password and bank card id. It passes them
 * between Android components as a Parcelable. Each field is read and changed through plain getters
 * and setters. writeToParcel writes all eighteen fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two lists must
 * always change together.
 */
package com.dorrofen.arya.ui.activity.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayBean implements Parcelable {

    /**
     * Every field starts as an empty string, so a bean built with the no-argument constructor
     * returns no nulls until a setter is given null or a Parcel read brings one back.
     */
    private String payKey = "";// 支付渠道
    private String partner = "";// 商户ID
    private String partnerOrderNo = "";// 商户订单号
    private String subject = "";// 商品名称
    private String body = "";// 商品详情描述
    private String showUrl = ""; // 商品展示地址
    private String notifyUrl = "";// 服务器异步通知地址
    private String syncNotifyUrl = "";
    private String appCode = "";// APP应用
    private String osType = "";// 客户端类型
    private String timeExpire = "";// 订单过期时间
    private String remark = "";
    /**
     * The amount is kept as text, and nothing here parses or checks it, so its format is whatever
     * the caller sets.
     */
    private String totalFee = "";// 金额
    private String sign = "";// 签名
    private String sign_type = "";// 签名方式
    private String uid = "";// 用户id
    private String password = "";// 密码
    private String bankId = "";// 银行卡id

    public PayBean() {
        super();
    }

    /**
     * Parcel reads are positional, so this list must match the write order in writeToParcel line
     * for line. Swapping two reads, say partner and partnerOrderNo, would silently swap their
     * values instead of failing. A field written as null is read back as null and replaces the
     * empty-string default.
     */
    protected PayBean(Parcel in) {
        payKey = in.readString();
        partner = in.readString();
        partnerOrderNo = in.readString();
        subject = in.readString();
        body = in.readString();
        showUrl = in.readString();
        notifyUrl = in.readString();
        syncNotifyUrl = in.readString();
        appCode = in.readString();
        osType = in.readString();
        timeExpire = in.readString();
        remark = in.readString();
        totalFee = in.readString();
        sign = in.readString();
        sign_type = in.readString();
        uid = in.readString();
        password = in.readString();
        bankId = in.readString();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getPayKey() {
        return payKey;
    }

    public void setPayKey(String payKey) {
        this.payKey = payKey;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPartnerOrderNo() {
        return partnerOrderNo;
    }

    public void setPartnerOrderNo(String partnerOrderNo) {
        this.partnerOrderNo = partnerOrderNo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getSyncNotifyUrl() {
        return syncNotifyUrl;
    }

    public void setSyncNotifyUrl(String syncNotifyUrl) {
        this.syncNotifyUrl = syncNotifyUrl;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getTimeExpire() {
        return timeExpire;
    }

    public void setTimeExpire(String timeExpire) {
        this.timeExpire = timeExpire;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    /**
     * A new field needs a write here and a read in the Parcel constructor at the same position.
     * Without both, every later field shifts by one when the bean is rebuilt.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payKey);
        dest.writeString(partner);
        dest.writeString(partnerOrderNo);
        dest.writeString(subject);
        dest.writeString(body);
        dest.writeString(showUrl);
        dest.writeString(notifyUrl);
        dest.writeString(syncNotifyUrl);
        dest.writeString(appCode);
        dest.writeString(osType);
        dest.writeString(timeExpire);
        dest.writeString(remark);
        dest.writeString(totalFee);
        dest.writeString(sign);
        dest.writeString(sign_type);
        dest.writeString(uid);
        dest.writeString(password);
        dest.writeString(bankId);
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form carries no file descriptors, only strings.
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the bean.
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<PayBean> CREATOR = new Creator<PayBean>() {
        @Override
        public PayBean createFromParcel(Parcel in) {
            return new PayBean(in);
        }

        @Override
        public PayBean[] newArray(int size) {
            // The returned array holds only nulls, which the caller fills in later.
            return new PayBean[size];
        }
    };
}
