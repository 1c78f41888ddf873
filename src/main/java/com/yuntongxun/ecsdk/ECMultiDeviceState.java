/*
 * Parcelable pair of a device type and an online flag. The parcel holds two ints in this order:
 * the enum's ordinal, then 1 or 0. The parcel constructor reads them back in the same order.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/** One of the devices the same account is logged in on. */
public class ECMultiDeviceState implements Parcelable {

    /**
     * Starts as UN_KNOW, so a new instance written to a parcel has a valid ordinal.
     */
    private ECDeviceType deviceType = ECDeviceType.UN_KNOW;
    private boolean online;

    public ECMultiDeviceState() {
    }

    protected ECMultiDeviceState(Parcel in) {
        // The int read is used as an index into values(). An ordinal outside the enum's range
        // throws ArrayIndexOutOfBoundsException, and reordering ECDeviceType changes what each
        // stored number means.
        deviceType = ECDeviceType.values()[in.readInt()];
        // Any non-zero int reads as online.
        online = in.readInt() != 0;
    }

    public ECDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(ECDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(deviceType.ordinal());
        dest.writeInt(online ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator required by Parcelable to rebuild instances and arrays of them.
     */
    public static final Creator<ECMultiDeviceState> CREATOR = new Creator<ECMultiDeviceState>() {
        @Override
        public ECMultiDeviceState createFromParcel(Parcel in) {
            return new ECMultiDeviceState(in);
        }

        @Override
        public ECMultiDeviceState[] newArray(int size) {
            return new ECMultiDeviceState[size];
        }
    };
}
