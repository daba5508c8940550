/*
 * Carries one contract entry from the list response, with its parties, validity details, send and
 * use times, and sign status codes plus display text. It extends BaseBean and is Parcelable:
 * writeToParcel lets BaseBean write its part first and then writes these fields in a fixed order,
 * and the Parcel constructor reads them back in that same order, so the two must be changed
 * together.
 */
package com.dorrofen.wallet.ui.activity.EConstant.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.adapter.BaseBean;

public class EConstantBean extends BaseBean {

    private String contractId;
    private String contractName;
    private String sender;
    private String recipient;
    private String validName;
    private String mobile;
    private String validCardNo;
    /**
     * Boxed Long so an absent timestamp stays null instead of becoming zero; the parcel code keeps
     * that null through writeValue and readValue.
     */
    private Long sendTimeStamp;
    private Long usedTimeStamp;
    private String sendTime;
    private String usedTime;
    private String signType;
    private String signStatus;
    private String stampType;
    private String signTypeMsg;
    private String signStatusMsg;

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getValidName() {
        return validName;
    }

    public void setValidName(String validName) {
        this.validName = validName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getValidCardNo() {
        return validCardNo;
    }

    public void setValidCardNo(String validCardNo) {
        this.validCardNo = validCardNo;
    }

    public Long getSendTimeStamp() {
        return sendTimeStamp;
    }

    public void setSendTimeStamp(Long sendTimeStamp) {
        this.sendTimeStamp = sendTimeStamp;
    }

    public Long getUsedTimeStamp() {
        return usedTimeStamp;
    }

    public void setUsedTimeStamp(Long usedTimeStamp) {
        this.usedTimeStamp = usedTimeStamp;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getStampType() {
        return stampType;
    }

    public void setStampType(String stampType) {
        this.stampType = stampType;
    }

    public String getSignTypeMsg() {
        return signTypeMsg;
    }

    public void setSignTypeMsg(String signTypeMsg) {
        this.signTypeMsg = signTypeMsg;
    }

    public String getSignStatusMsg() {
        return signStatusMsg;
    }

    public void setSignStatusMsg(String signStatusMsg) {
        this.signStatusMsg = signStatusMsg;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so this keeps a
     * way to build an empty bean and fill it through setters.
     */
    public EConstantBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseBean's data goes first, matching super(in) at the start of the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.contractName);
        dest.writeString(this.sender);
        dest.writeString(this.recipient);
        dest.writeString(this.validName);
        dest.writeString(this.mobile);
        dest.writeString(this.validCardNo);
        // writeValue tags the value with its type, so null timestamps survive the round trip;
        // writeLong would fail on a null Long when unboxing it.
        dest.writeValue(this.sendTimeStamp);
        dest.writeValue(this.usedTimeStamp);
        dest.writeString(this.sendTime);
        dest.writeString(this.usedTime);
        dest.writeString(this.signType);
        dest.writeString(this.signStatus);
        dest.writeString(this.stampType);
        dest.writeString(this.signTypeMsg);
        dest.writeString(this.signStatusMsg);
        // contractId is written last, not in field order; the constructor reads it last too, and
        // reordering only one side would give fields each other's values.
        dest.writeString(this.contractId);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; Strings come back null where null was
     * written.
     */
    protected EConstantBean(Parcel in) {
        super(in);
        this.contractName = in.readString();
        this.sender = in.readString();
        this.recipient = in.readString();
        this.validName = in.readString();
        this.mobile = in.readString();
        this.validCardNo = in.readString();
        // The Long class loader lets readValue rebuild the boxed value, and the cast yields null
        // when a null was written.
        this.sendTimeStamp = (Long) in.readValue(Long.class.getClassLoader());
        this.usedTimeStamp = (Long) in.readValue(Long.class.getClassLoader());
        this.sendTime = in.readString();
        this.usedTime = in.readString();
        this.signType = in.readString();
        this.signStatus = in.readString();
        this.stampType = in.readString();
        this.signTypeMsg = in.readString();
        this.signStatusMsg = in.readString();
        this.contractId = in.readString();
    }

    /**
     * Android requires this static CREATOR to rebuild an EConstantBean from a Parcel, for example
     * when it is passed in an Intent or Bundle.
     */
    public static final Parcelable.Creator<EConstantBean> CREATOR = new Parcelable.Creator<EConstantBean>() {
        @Override
        public EConstantBean createFromParcel(Parcel source) {
            return new EConstantBean(source);
        }

        @Override
        public EConstantBean[] newArray(int size) {
            // Elements start as null; the platform fills them when unparceling arrays.
            return new EConstantBean[size];
        }
    };
}
