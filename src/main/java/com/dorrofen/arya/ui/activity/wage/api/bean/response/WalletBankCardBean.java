/*
 * Holds one wallet bank card plus display state and travels between components through a Parcel.
 * writeToParcel and the protected Parcel constructor pair up through CREATOR, and both handle
 * BaseBean's share of the Parcel first and then this class's fields in the same fixed order.
 */
package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.adapter.BaseBean;

/**
 * 钱包银行卡
 */

public class WalletBankCardBean extends BaseBean {

    /**
     * "id" //卡ID
     * "bankCardNo" //银行卡号
     * "bankCardNoDeal" //银行卡号交易用
     * "bankCardType" //卡类型
     * "bankCardTypeName" //卡类型名称
     * "bankName" //银行名称
     * "bankNo" //银行代码
     * "bankCode" //银行代码
     */
    private String id;
    private String bankCardNo;
    private String bankCardNoDeal;
    private String bankCardType;
    private String bankCardTypeName;
    private String banKName;
    private String bankNo;
    private String bankCode;
    /**
     * Selection state rather than card data; it defaults to false and is the only boolean field.
     */
    private boolean isSelect = false;
    private String bankAuthCode;
    private String msg;
    private String isPass;
    private String imgUrl;
    private String linkAccountType;
    /**
     * Defaults to "0" only in beans made with the no-arg constructor; the Parcel constructor
     * overwrites it with whatever was written, including null.
     */
    private String payType = "0";

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankCardNoDeal() {
        return bankCardNoDeal;
    }

    public void setBankCardNoDeal(String bankCardNoDeal) {
        this.bankCardNoDeal = bankCardNoDeal;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }

    public String getBankCardTypeName() {
        return bankCardTypeName;
    }

    public void setBankCardTypeName(String bankCardTypeName) {
        this.bankCardTypeName = bankCardTypeName;
    }

    public String getBanKName() {
        return banKName;
    }

    public void setBanKName(String banKName) {
        this.banKName = banKName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getBankAuthCode() {
        return bankAuthCode;
    }

    public void setBankAuthCode(String bankAuthCode) {
        this.bankAuthCode = bankAuthCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIsPass() {
        return isPass;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkAccountType() {
        return linkAccountType;
    }

    public void setLinkAccountType(String linkAccountType) {
        this.linkAccountType = linkAccountType;
    }

    /**
     * Leaves every String field null except payType; setters fill the rest.
     */
    public WalletBankCardBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state goes first, then each field in a fixed order. Adding a field means
        // writing and reading it at the same position in both methods, or every later value
        // shifts.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.bankCardNo);
        dest.writeString(this.bankCardNoDeal);
        dest.writeString(this.bankCardType);
        dest.writeString(this.bankCardTypeName);
        dest.writeString(this.banKName);
        dest.writeString(this.bankNo);
        dest.writeString(this.bankCode);
        // Stored as one byte: true as 1, false as 0.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.bankAuthCode);
        dest.writeString(this.msg);
        dest.writeString(this.isPass);
        dest.writeString(this.imgUrl);
        dest.writeString(this.linkAccountType);
        dest.writeString(this.payType);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are flattened.
        return 0;
    }

    protected WalletBankCardBean(Parcel in) {
        // Consumes BaseBean's portion before reading this class's fields in write order.
        super(in);
        this.id = in.readString();
        this.bankCardNo = in.readString();
        this.bankCardNoDeal = in.readString();
        this.bankCardType = in.readString();
        this.bankCardTypeName = in.readString();
        this.banKName = in.readString();
        this.bankNo = in.readString();
        this.bankCode = in.readString();
        // Any non-zero byte reads as selected; for example, the 1 written for true comes back as
        // true.
        this.isSelect = in.readByte() != 0;
        this.bankAuthCode = in.readString();
        this.msg = in.readString();
        this.isPass = in.readString();
        this.imgUrl = in.readString();
        this.linkAccountType = in.readString();
        this.payType = in.readString();
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the protected constructor, and
     * newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<WalletBankCardBean> CREATOR = new Parcelable.Creator<WalletBankCardBean>() {
        @Override
        public WalletBankCardBean createFromParcel(Parcel source) {
            return new WalletBankCardBean(source);
        }

        @Override
        public WalletBankCardBean[] newArray(int size) {
            return new WalletBankCardBean[size];
        }
    };
}
