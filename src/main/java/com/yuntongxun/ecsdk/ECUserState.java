/*
 * Parcelable record of one user's online state: id, online flag, device type and timestamp, all
 * but the flag kept as strings. The parcel order is userId, online as an int 1 or 0, deviceType,
 * timestamp. The parcel constructor reads them in that same order.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/** Online state of a user (answer to getUsersState, or pushed). */
public class ECUserState implements Parcelable {

    private String userId;
    private boolean online;
    /**
     * Free text, not the ECDeviceType enum.
     */
    private String deviceType;
    /**
     * Stored as a string, exactly as given.
     */
    private String timestamp;

    public ECUserState() {
    }

    protected ECUserState(Parcel in) {
        userId = in.readString();
        // Any non-zero int reads as online.
        online = in.readInt() != 0;
        deviceType = in.readString();
        timestamp = in.readString();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so unset strings come back as null after a round trip.
        dest.writeString(userId);
        dest.writeInt(online ? 1 : 0);
        dest.writeString(deviceType);
        dest.writeString(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator required by Parcelable to rebuild instances and arrays of them.
     */
    public static final Creator<ECUserState> CREATOR = new Creator<ECUserState>() {
        @Override
        public ECUserState createFromParcel(Parcel in) {
            return new ECUserState(in);
        }

        @Override
        public ECUserState[] newArray(int size) {
            return new ECUserState[size];
        }
    };
}
