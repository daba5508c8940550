/*
 * Holds one user's advance-salary account record as a Parcelable: identity and company fields, an
 * emergency contact, three long timestamps, float money figures, status values kept as strings, a
 * loan count and a nested WalletVeriResponse. The getters and setters only read and write fields.
 * writeToParcel and the Parcel constructor work as a pair and must list the fields in the same
 * order with the same types. CREATOR turns a Parcel back into an object through that constructor.
 * UserAuthResult carries one of these as its result.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletVeriResponse;

public class MvpAdvanceSalaryUserAuthResponse implements Parcelable {

    private String id;
    private String aryaUserId;
    private String userName;
    private String identityNo;
    private String corpId;
    private String emergencyUserName;
    private String emergencyPhoneNo;
    private long authTime;
    /**
     * Money and rate values are floats. writeFloat and readFloat pass the exact bits through a
     * parcel, but the amounts are still limited to float precision.
     */
    private float authBalance;
    private long createTime;
    private long updateTime;
    /**
     * Starts as "0" only for objects built with the no-arg constructor. The Parcel constructor
     * replaces it with whatever string was written, which may be null.
     */
    private String bindingcropStatus = "0";
    /**
     * The status fields from here on are plain strings, so this class enforces no set of allowed
     * values.
     */
    private String contactMessageStatus;
    private String isRealName;
    private String bindBankCardStatus;
    private String passwordSetStatus;
    private String repayNote;
    private String isOpenWallet;
    private float borrowMoney;
    private float rate;
    private String isBrrowwed;
    private int loanCount;
    private float overdueMoney;
    private String isOpenAdvanceSalary;
    /**
     * Nested result that may be null. writeParcelable records the null and readParcelable returns
     * null, so a missing value survives the round trip.
     */
    private WalletVeriResponse passwordResult;

    /**
     * Leaves every String null except bindingcropStatus, and every number at zero, until the
     * setters fill them in.
     */
    public MvpAdvanceSalaryUserAuthResponse() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAryaUserId() {
        return aryaUserId;
    }

    public void setAryaUserId(String aryaUserId) {
        this.aryaUserId = aryaUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getEmergencyUserName() {
        return emergencyUserName;
    }

    public void setEmergencyUserName(String emergencyUserName) {
        this.emergencyUserName = emergencyUserName;
    }

    public String getEmergencyPhoneNo() {
        return emergencyPhoneNo;
    }

    public void setEmergencyPhoneNo(String emergencyPhoneNo) {
        this.emergencyPhoneNo = emergencyPhoneNo;
    }

    public long getAuthTime() {
        return authTime;
    }

    public void setAuthTime(long authTime) {
        this.authTime = authTime;
    }

    public float getAuthBalance() {
        return authBalance;
    }

    public void setAuthBalance(float authBalance) {
        this.authBalance = authBalance;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getBindingcropStatus() {
        return bindingcropStatus;
    }

    public void setBindingcropStatus(String bindingcropStatus) {
        this.bindingcropStatus = bindingcropStatus;
    }

    public String getContactMessageStatus() {
        return contactMessageStatus;
    }

    public void setContactMessageStatus(String contactMessageStatus) {
        this.contactMessageStatus = contactMessageStatus;
    }

    public String getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(String isRealName) {
        this.isRealName = isRealName;
    }

    public String getBindBankCardStatus() {
        return bindBankCardStatus;
    }

    public void setBindBankCardStatus(String bindBankCardStatus) {
        this.bindBankCardStatus = bindBankCardStatus;
    }

    public String getPasswordSetStatus() {
        return passwordSetStatus;
    }

    public void setPasswordSetStatus(String passwordSetStatus) {
        this.passwordSetStatus = passwordSetStatus;
    }

    public String getRepayNote() {
        return repayNote;
    }

    public void setRepayNote(String repayNote) {
        this.repayNote = repayNote;
    }

    public String getIsOpenWallet() {
        return isOpenWallet;
    }

    public void setIsOpenWallet(String isOpenWallet) {
        this.isOpenWallet = isOpenWallet;
    }

    public float getBorrowMoney() {
        return borrowMoney;
    }

    public void setBorrowMoney(float borrowMoney) {
        this.borrowMoney = borrowMoney;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getIsBrrowwed() {
        return isBrrowwed;
    }

    public void setIsBrrowwed(String isBrrowwed) {
        this.isBrrowwed = isBrrowwed;
    }

    public int getLoanCount() {
        return loanCount;
    }

    public void setLoanCount(int loanCount) {
        this.loanCount = loanCount;
    }

    public float getOverdueMoney() {
        return overdueMoney;
    }

    public void setOverdueMoney(float overdueMoney) {
        this.overdueMoney = overdueMoney;
    }

    public WalletVeriResponse getPasswordResult() {
        return passwordResult;
    }

    public void setPasswordResult(WalletVeriResponse passwordResult) {
        this.passwordResult = passwordResult;
    }

    public String getIsOpenAdvanceSalary() {
        return isOpenAdvanceSalary;
    }

    public void setIsOpenAdvanceSalary(String isOpenAdvanceSalary) {
        this.isOpenAdvanceSalary = isOpenAdvanceSalary;
    }

    @Override
    public int describeContents() {
        // Reports no special objects, such as file descriptors, among this object's own contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is a contract with the Parcel constructor: each value must be read back at
        // the same position with the matching type, or every later field is read from the wrong
        // bytes. Adding a field means adding it at the same spot in both methods.
        dest.writeString(this.id);
        dest.writeString(this.aryaUserId);
        dest.writeString(this.userName);
        dest.writeString(this.identityNo);
        dest.writeString(this.corpId);
        dest.writeString(this.emergencyUserName);
        dest.writeString(this.emergencyPhoneNo);
        // Primitive slots. A long written here must be read with readLong and a float with
        // readFloat; mixing widths shifts every later read.
        dest.writeLong(this.authTime);
        dest.writeFloat(this.authBalance);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.bindingcropStatus);
        dest.writeString(this.contactMessageStatus);
        dest.writeString(this.isRealName);
        dest.writeString(this.bindBankCardStatus);
        dest.writeString(this.passwordSetStatus);
        dest.writeString(this.repayNote);
        dest.writeString(this.isOpenWallet);
        dest.writeFloat(this.borrowMoney);
        dest.writeFloat(this.rate);
        dest.writeString(this.isBrrowwed);
        dest.writeInt(this.loanCount);
        dest.writeFloat(this.overdueMoney);
        dest.writeString(this.isOpenAdvanceSalary);
        // The nested object goes last and passes the same flags down. It is written with its class
        // name so the reader can find its CREATOR.
        dest.writeParcelable(this.passwordResult, flags);
    }

    /**
     * Rebuilds the object field by field in exactly the order writeToParcel used; CREATOR calls it
     * for each incoming Parcel.
     */
    protected MvpAdvanceSalaryUserAuthResponse(Parcel in) {
        this.id = in.readString();
        this.aryaUserId = in.readString();
        this.userName = in.readString();
        this.identityNo = in.readString();
        this.corpId = in.readString();
        this.emergencyUserName = in.readString();
        this.emergencyPhoneNo = in.readString();
        this.authTime = in.readLong();
        this.authBalance = in.readFloat();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        // Overwrites the "0" field default with the parcelled value, so that default does not
        // apply to unparcelled objects.
        this.bindingcropStatus = in.readString();
        this.contactMessageStatus = in.readString();
        this.isRealName = in.readString();
        this.bindBankCardStatus = in.readString();
        this.passwordSetStatus = in.readString();
        this.repayNote = in.readString();
        this.isOpenWallet = in.readString();
        this.borrowMoney = in.readFloat();
        this.rate = in.readFloat();
        this.isBrrowwed = in.readString();
        this.loanCount = in.readInt();
        this.overdueMoney = in.readFloat();
        this.isOpenAdvanceSalary = in.readString();
        // The class loader of WalletVeriResponse lets readParcelable resolve the class name that
        // writeParcelable stored.
        this.passwordResult = in.readParcelable(WalletVeriResponse.class.getClassLoader());
    }

    /**
     * Android reads this public static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<MvpAdvanceSalaryUserAuthResponse> CREATOR = new Parcelable.Creator<MvpAdvanceSalaryUserAuthResponse>() {
        @Override
        public MvpAdvanceSalaryUserAuthResponse createFromParcel(Parcel source) {
            return new MvpAdvanceSalaryUserAuthResponse(source);
        }

        @Override
        public MvpAdvanceSalaryUserAuthResponse[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills.
            return new MvpAdvanceSalaryUserAuthResponse[size];
        }
    };
}
