package com.dorrofen.wallet.ui.activity.bulletin.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One company announcement: title, content, company, time (epoch milliseconds as a string) and
 * whether the user has signed it. Parcelable so it can be handed to the detail screen.
 */
public class BulletinBean implements Parcelable {

    private String id;
    private String title;
    private String content;
    private String companyName;
    /**
     * Epoch milliseconds kept as text. Parse it to a long before formatting, and allow for null.
     */
    private String time;
    private boolean sign;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getTime() {
        return time;
    }

    public boolean isSign() {
        return sign;
    }

    public BulletinBean() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: id, title, content,
     * companyName, time, sign. A new field must go in at the same position in both methods.
     */
    protected BulletinBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        companyName = in.readString();
        time = in.readString();
        sign = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(companyName);
        dest.writeString(time);
        // One byte, 1 or 0, because the reader takes any non-zero value as true.
        dest.writeByte((byte) (sign ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a plain BulletinBean, so a BulletinAnnouncementBean sent through a Parcel comes back
     * as its base class.
     */
    public static final Creator<BulletinBean> CREATOR = new Creator<BulletinBean>() {
        @Override
        public BulletinBean createFromParcel(Parcel in) {
            return new BulletinBean(in);
        }

        @Override
        public BulletinBean[] newArray(int size) {
            return new BulletinBean[size];
        }
    };
}
