/*
 * Carries a list of WalletBankCardBean on top of BaseResponse and can travel through a Parcel, for
 * example in an Intent.
 */
package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

/**
 * 钱包银行卡列表Response
 */

public class WalletBankCardResponse extends BaseResponse implements Parcelable{

    private List<WalletBankCardBean> result;

    public List<WalletBankCardBean> getResult() {
        return result;
    }

    public void setResult(List<WalletBankCardBean> result) {
        this.result = result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only result is flattened, so a copy rebuilt from a Parcel carries just the card list. A
        // null list is written as a marker and read back as null.
        dest.writeTypedList(this.result);
    }

    public WalletBankCardResponse() {
    }

    protected WalletBankCardResponse(Parcel in) {
        // Each element is rebuilt through WalletBankCardBean.CREATOR in list order.
        this.result = in.createTypedArrayList(WalletBankCardBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WalletBankCardResponse> CREATOR = new Parcelable.Creator<WalletBankCardResponse>() {
        @Override
        public WalletBankCardResponse createFromParcel(Parcel source) {
            return new WalletBankCardResponse(source);
        }

        @Override
        public WalletBankCardResponse[] newArray(int size) {
            return new WalletBankCardResponse[size];
        }
    };
}
