/*
 * Carries an int code and a message string between components as a Parcelable, written and read as
 * code then msg.
 */
package com.sollavio.unity.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WxBindResult implements Parcelable {
    public int code;
    public String msg;

    public WxBindResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Reads code before msg, the same order writeToParcel uses.
     */
    protected WxBindResult(Parcel in) {
        this.code = in.readInt();
        this.msg = in.readString();
    }

    public static final Creator<WxBindResult> CREATOR = new Creator<WxBindResult>() {
        @Override
        public WxBindResult createFromParcel(Parcel in) {
            return new WxBindResult(in);
        }

        @Override
        public WxBindResult[] newArray(int size) {
            return new WxBindResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance in the same order, so a parcel written by writeToParcel can be
     * read into a reused object.
     */
    public void readFromParcel(Parcel in) {
        code = in.readInt();
        msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
    }
}
