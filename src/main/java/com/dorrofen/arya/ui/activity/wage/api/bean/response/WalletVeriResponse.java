package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of checking the wallet pay password: success, or how many wrong tries so far
 * (errorTimes, 3 allowed) and whether the password is locked (isLock 1).
 */
public class WalletVeriResponse implements Parcelable {

    private boolean success;
    private int errorTimes;
    private int isLock;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorTimes() {
        return errorTimes;
    }

    public int getIsLock() {
        return isLock;
    }

    public WalletVeriResponse() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: success byte, errorTimes, isLock.
     * Changing one side without the other scrambles every value.
     */
    protected WalletVeriResponse(Parcel in) {
        success = in.readByte() != 0;
        errorTimes = in.readInt();
        isLock = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes as one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeInt(errorTimes);
        dest.writeInt(isLock);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WalletVeriResponse> CREATOR = new Creator<WalletVeriResponse>() {
        @Override
        public WalletVeriResponse createFromParcel(Parcel in) {
            return new WalletVeriResponse(in);
        }

        @Override
        public WalletVeriResponse[] newArray(int size) {
            return new WalletVeriResponse[size];
        }
    };
}
