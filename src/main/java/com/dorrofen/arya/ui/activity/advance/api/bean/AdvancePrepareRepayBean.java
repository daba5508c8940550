/*
 * Carries the data returned when a repayment is prepared. This covers payment-order fields
 * (partner, order number, total fee, subject, body, signature and sign type, notify URL, pay flag)
 * plus an expiry time, a uuid and the repayment order number. It extends WalletVeriResponse, so
 * that class's fields and parcelling come first and this class adds its own after them.
 * writeToParcel and the Parcel constructor must handle the twelve fields in the same order. That
 * order differs from the declaration order, because expire_time, uuid and repayOrderNo come first.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletVeriResponse;

public class AdvancePrepareRepayBean extends WalletVeriResponse implements Parcelable {
    private String partnerOrderNo;
    private String partner;
    private String totalFee;
    private String subject;
    private String sign;
    private String notifyUrl;
    private String body;
    private String sign_type;
    private String payFlag;

    /**
     * This is a primitive long, so it defaults to 0 rather than null and is parcelled with
     * writeLong and readLong; this code does not fix its unit.
     */
    private long expire_time;
    private String uuid;
    private String repayOrderNo;//还款单号

    public String getPartnerOrderNo() {
        return partnerOrderNo;
    }

    public void setPartnerOrderNo(String partnerOrderNo) {
        this.partnerOrderNo = partnerOrderNo;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRepayOrderNo() {
        return repayOrderNo;
    }

    public void setRepayOrderNo(String repayOrderNo) {
        this.repayOrderNo = repayOrderNo;
    }

    public AdvancePrepareRepayBean() {
    }


    /**
     * super writes WalletVeriResponse's part first, and super(in) in the constructor reads it back
     * first, so both calls must stay at the top.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The long is the first value of this class written. Reading it with readString, or moving
        // it on only one side, would misalign every string after it.
        dest.writeLong(this.expire_time);
        dest.writeString(this.uuid);
        dest.writeString(this.repayOrderNo);
        dest.writeString(this.partnerOrderNo);
        dest.writeString(this.partner);
        dest.writeString(this.totalFee);
        dest.writeString(this.subject);
        dest.writeString(this.sign);
        dest.writeString(this.notifyUrl);
        dest.writeString(this.body);
        dest.writeString(this.sign_type);
        dest.writeString(this.payFlag);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, starting with the long.
     */
    protected AdvancePrepareRepayBean(Parcel in) {
        super(in);
        this.expire_time = in.readLong();
        this.uuid = in.readString();
        this.repayOrderNo = in.readString();
        this.partnerOrderNo = in.readString();
        this.partner = in.readString();
        this.totalFee = in.readString();
        this.subject = in.readString();
        this.sign = in.readString();
        this.notifyUrl = in.readString();
        this.body = in.readString();
        this.sign_type = in.readString();
        this.payFlag = in.readString();
    }

    public static final Parcelable.Creator<AdvancePrepareRepayBean> CREATOR = new Parcelable.Creator<AdvancePrepareRepayBean>() {
        @Override
        public AdvancePrepareRepayBean createFromParcel(Parcel source) {
            return new AdvancePrepareRepayBean(source);
        }

        @Override
        public AdvancePrepareRepayBean[] newArray(int size) {
            return new AdvancePrepareRepayBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
