/*
 * Wraps the prepare-repay reply: BaseResponse's fields plus one AdvancePrepareRepayBean result,
 * parcelled as a nested Parcelable after the superclass part.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;

public class AdvancePrepareRepayResponse extends BaseResponse {

    private AdvancePrepareRepayBean result;

    public AdvancePrepareRepayBean getResult() {
        return result;
    }

    public void setResult(AdvancePrepareRepayBean result) {
        this.result = result;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the bean's class name before its own data, and a null result is
        // recorded so that it reads back as null.
        dest.writeParcelable(this.result, flags);
    }

    public AdvancePrepareRepayResponse() {
    }

    protected AdvancePrepareRepayResponse(Parcel in) {
        super(in);
        // Passing AdvancePrepareRepayBean's class loader lets readParcelable resolve the recorded
        // class name and find that class's CREATOR.
        this.result = in.readParcelable(AdvancePrepareRepayBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<AdvancePrepareRepayResponse> CREATOR = new Parcelable.Creator<AdvancePrepareRepayResponse>() {
        @Override
        public AdvancePrepareRepayResponse createFromParcel(Parcel source) {
            return new AdvancePrepareRepayResponse(source);
        }

        @Override
        public AdvancePrepareRepayResponse[] newArray(int size) {
            return new AdvancePrepareRepayResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
