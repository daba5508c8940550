/*
 * Models one wallet account so it can be passed between Android components as a Parcelable.
 * writeToParcel writes the BaseBean fields through super and then the five strings. The protected
 * Parcel constructor reads them back in the same order, and CREATOR calls that constructor when a
 * Parcel is unpacked.
 */
package com.dorrofen.arya.ui.activity.wage.mvp.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.adapter.BaseBean;

public class WalletAccountBean extends BaseBean {
    private String walletId;
    private String account;
    private String phone;
    /**
     * isDefault and isLogin are strings, not booleans, so their values are compared as text.
     */
    private String isDefault;
    private String isLogin;

    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }


    public WalletAccountBean(){}
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly; reordering only one side puts
        // values into the wrong fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.walletId);
        dest.writeString(this.account);
        dest.writeString(this.phone);
        dest.writeString(this.isDefault);
        dest.writeString(this.isLogin);
    }

    protected WalletAccountBean(Parcel in) {
        // Reading the BaseBean part first mirrors super.writeToParcel and keeps the Parcel read
        // position in step.
        super(in);
        this.walletId = in.readString();
        this.account = in.readString();
        this.phone = in.readString();
        this.isDefault = in.readString();
        this.isLogin = in.readString();
    }

    public static final Parcelable.Creator<WalletAccountBean> CREATOR = new Parcelable.Creator<WalletAccountBean>() {
        @Override
        public WalletAccountBean createFromParcel(Parcel source) {
            return new WalletAccountBean(source);
        }

        @Override
        public WalletAccountBean[] newArray(int size) {
            return new WalletAccountBean[size];
        }
    };
}
