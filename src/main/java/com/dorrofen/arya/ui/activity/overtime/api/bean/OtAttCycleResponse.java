/*
 * Reply holding one attendance cycle, made Parcelable so it can travel in an Intent or Bundle. The
 * nested ResultBean carries the cycle's id, a version counter, and start and end strings. The
 * outer class parcels only that nested result through writeParcelable and readParcelable. Each
 * class pairs writeToParcel with a protected reading constructor and a CREATOR that calls it, so
 * the field order in each pair must stay identical.
 */
package com.dorrofen.arya.ui.activity.overtime.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrofen.arya.base.BaseResponse;

public class OtAttCycleResponse extends BaseResponse implements Parcelable{

    public ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public OtAttCycleResponse() {
    }

    public static class ResultBean implements Parcelable {

        private String id;
        private int txVersion;
        private String attendanceCycleStart;
        private String attendanceCycleEnd;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getTxVersion() {
            return txVersion;
        }

        public void setTxVersion(int txVersion) {
            this.txVersion = txVersion;
        }

        public String getAttendanceCycleStart() {
            return attendanceCycleStart;
        }

        public void setAttendanceCycleStart(String attendanceCycleStart) {
            this.attendanceCycleStart = attendanceCycleStart;
        }

        public String getAttendanceCycleEnd() {
            return attendanceCycleEnd;
        }

        public void setAttendanceCycleEnd(String attendanceCycleEnd) {
            this.attendanceCycleEnd = attendanceCycleEnd;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order here is id, txVersion, start, end; the constructor below reads in exactly this
            // order, and swapping any two would misread the string and int slots.
            dest.writeString(this.id);
            dest.writeInt(this.txVersion);
            dest.writeString(this.attendanceCycleStart);
            dest.writeString(this.attendanceCycleEnd);
        }

        public ResultBean() {
        }

        protected ResultBean(Parcel in) {
            this.id = in.readString();
            this.txVersion = in.readInt();
            this.attendanceCycleStart = in.readString();
            this.attendanceCycleEnd = in.readString();
        }

        /**
         * Android looks up this static CREATOR field to rebuild instances, and newArray serves
         * array unparceling.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only result is written, so only it survives a round trip through a Parcel.
        dest.writeParcelable(this.result, flags);
    }

    protected OtAttCycleResponse(Parcel in) {
        // The ResultBean class loader lets readParcelable find the nested class's CREATOR; a null
        // result written above reads back as null.
        this.result = in.readParcelable(ResultBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<OtAttCycleResponse> CREATOR = new Parcelable.Creator<OtAttCycleResponse>() {
        @Override
        public OtAttCycleResponse createFromParcel(Parcel source) {
            return new OtAttCycleResponse(source);
        }

        @Override
        public OtAttCycleResponse[] newArray(int size) {
            return new OtAttCycleResponse[size];
        }
    };
}
