/*
 * Plain data holder that crosses process boundaries as a Parcel, for example inside
 * INavigationListener calls.
 */
package com.taobao.passivelocation.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A position the passive location service found: where, how exact, when, and its address.
 */
public class LocationDTO implements Parcelable {

    public double latitude;
    public double longitude;
    public float accuracy;
    public long time;
    public String address;

    public LocationDTO() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: latitude, longitude,
     * accuracy, time, address. A change to one side alone garbles every later field.
     */
    protected LocationDTO(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        accuracy = in.readFloat();
        time = in.readLong();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(accuracy);
        dest.writeLong(time);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances, and INavigationListener's Stub calls
     * it directly.
     */
    public static final Creator<LocationDTO> CREATOR = new Creator<LocationDTO>() {
        @Override
        public LocationDTO createFromParcel(Parcel in) {
            return new LocationDTO(in);
        }

        @Override
        public LocationDTO[] newArray(int size) {
            return new LocationDTO[size];
        }
    };
}
