/*
 * Despite its name it extends BaseResponse and models a reply: the inherited state plus a nested
 * ResultBean holding a WalletVeriResponse and a password token string. Parceling nests two levels
 * deep. The base state goes first, then ResultBean's class name and contents, with the
 * WalletVeriResponse written before the token.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletVeriResponse;

public class AdvanceReviewPwdRequest extends BaseResponse{

    /**
     * May be null; readParcelable then returns null, and so does getResult.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.result, flags);
    }

    public AdvanceReviewPwdRequest() {
    }

    protected AdvanceReviewPwdRequest(Parcel in) {
        super(in);
        this.result = in.readParcelable(ResultBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AdvanceReviewPwdRequest> CREATOR = new Parcelable.Creator<AdvanceReviewPwdRequest>() {
        @Override
        public AdvanceReviewPwdRequest createFromParcel(Parcel source) {
            return new AdvanceReviewPwdRequest(source);
        }

        @Override
        public AdvanceReviewPwdRequest[] newArray(int size) {
            return new AdvanceReviewPwdRequest[size];
        }
    };

    /**
     * Implements Parcelable on its own with no superclass state, so its parcel holds just
     * walletPassword and then passwordToken.
     */
    public static class ResultBean implements Parcelable {

        private WalletVeriResponse walletPassword;
        private String passwordToken;

        public String getPasswordToken() {
            return passwordToken;
        }

        public void setPasswordToken(String passwordToken) {
            this.passwordToken = passwordToken;
        }

        public WalletVeriResponse getWalletPassword() {
            return walletPassword;
        }

        public void setWalletPassword(WalletVeriResponse walletPassword) {
            this.walletPassword = walletPassword;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The WalletVeriResponse must come first because the ResultBean(Parcel) constructor
            // reads it before the token; a null walletPassword is written as a null marker and
            // read back as null.
            dest.writeParcelable(this.walletPassword, flags);
            dest.writeString(this.passwordToken);
        }

        public ResultBean() {
        }

        protected ResultBean(Parcel in) {
            this.walletPassword = in.readParcelable(WalletVeriResponse.class.getClassLoader());
            this.passwordToken = in.readString();
        }

        /**
         * Found by name when the outer object's readParcelable rebuilds result.
         */
        public static final Parcelable.Creator<ResultBean> CREATOR = new Parcelable.Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };
    }
}
