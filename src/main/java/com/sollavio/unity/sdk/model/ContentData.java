/*
 * Holds one user record and moves it between Android components as a Parcelable. The record has
 * identifiers, a login time, several int flags and ratios, an amount and a list of AdEcpmBean
 * entries. writeToParcel, the Parcel constructor used by CREATOR, and readFromParcel all walk the
 * same fixed field sequence, so the three must change together. A field added to one and not the
 * others shifts every later read. Getters and setters are plain accessors with no checks.
 */
package com.sollavio.unity.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollavio.ytBUIS.AdEcpmBean;

import java.util.List;

public class ContentData implements Parcelable {
    private String wx_open_id, user_info_id, login_time;

    /**
     * Stored as raw ints with no range checks. In the parcel these five go in the order is_new,
     * csj_play_ratio, ks_play_ratio, is_record, is_pre_ad, not the order declared here.
     */
    private int is_new, is_record, is_pre_ad, ks_play_ratio, csj_play_ratio;

    private String dj_ration;

    private long red_package_amount;

    /**
     * The setter keeps the caller's list reference, so later changes to that list show here. A
     * null list round-trips through the parcel as null.
     */
    private List<AdEcpmBean> ecpm_group;

    public ContentData() {
    }

    public int getCsj_play_ratio() {
        return csj_play_ratio;
    }

    public String getDj_ration() {
        return dj_ration;
    }

    public List<AdEcpmBean> getEcpm_group() {
        return ecpm_group;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIs_pre_ad() {
        return is_pre_ad;
    }

    public int getIs_record() {
        return is_record;
    }

    public int getKs_play_ratio() {
        return ks_play_ratio;
    }

    public String getLogin_time() {
        return login_time;
    }

    public long getRed_package_amount() {
        return red_package_amount;
    }

    public String getUser_info_id() {
        return user_info_id;
    }

    public String getWx_open_id() {
        return wx_open_id;
    }

    public void setCsj_play_ratio(int csj_play_ratio) {
        this.csj_play_ratio = csj_play_ratio;
    }

    public void setDj_ration(String dj_ration) {
        this.dj_ration = dj_ration;
    }

    public void setEcpm_group(List<AdEcpmBean> ecpm_group) {
        this.ecpm_group = ecpm_group;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_pre_ad(int is_pre_ad) {
        this.is_pre_ad = is_pre_ad;
    }

    public void setIs_record(int is_record) {
        this.is_record = is_record;
    }

    public void setKs_play_ratio(int ks_play_ratio) {
        this.ks_play_ratio = ks_play_ratio;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public void setRed_package_amount(long red_package_amount) {
        this.red_package_amount = red_package_amount;
    }

    public void setUser_info_id(String user_info_id) {
        this.user_info_id = user_info_id;
    }

    public void setWx_open_id(String wx_open_id) {
        this.wx_open_id = wx_open_id;
    }

    /**
     * Overwrites this existing instance in the same sequence as the Parcel constructor. The parcel
     * must be positioned at data written by writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        this.wx_open_id = in.readString();
        this.login_time = in.readString();
        this.user_info_id = in.readString();
        this.is_new = in.readInt();
        this.csj_play_ratio = in.readInt();
        this.ks_play_ratio = in.readInt();
        this.is_record = in.readInt();
        this.is_pre_ad = in.readInt();
        this.red_package_amount = in.readLong();
        this.dj_ration = in.readString();
        // Each element is rebuilt through AdEcpmBean.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        this.ecpm_group = in.createTypedArrayList(AdEcpmBean.CREATOR);
    }

    protected ContentData(Parcel in) {
        this.wx_open_id = in.readString();
        this.login_time = in.readString();
        this.user_info_id = in.readString();
        this.is_new = in.readInt();
        this.csj_play_ratio = in.readInt();
        this.ks_play_ratio = in.readInt();
        this.is_record = in.readInt();
        this.is_pre_ad = in.readInt();
        this.red_package_amount = in.readLong();
        this.dj_ration = in.readString();
        this.ecpm_group = in.createTypedArrayList(AdEcpmBean.CREATOR);
    }

    /**
     * Lets the platform rebuild ContentData from a parcel and allocate typed arrays of it.
     */
    public static final Creator<ContentData> CREATOR = new Creator<ContentData>() {
        @Override
        public ContentData createFromParcel(Parcel in) {
            return new ContentData(in);
        }

        @Override
        public ContentData[] newArray(int size) {
            return new ContentData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract: three strings, then five ints, then the long amount, then
        // dj_ration, then the list. Both read paths expect exactly this sequence.
        dest.writeString(wx_open_id);
        dest.writeString(login_time);
        dest.writeString(user_info_id);
        dest.writeInt(is_new);
        dest.writeInt(csj_play_ratio);
        dest.writeInt(ks_play_ratio);
        dest.writeInt(is_record);
        dest.writeInt(is_pre_ad);
        dest.writeLong(red_package_amount);
        dest.writeString(dj_ration);
        dest.writeTypedList(ecpm_group);
    }
}
