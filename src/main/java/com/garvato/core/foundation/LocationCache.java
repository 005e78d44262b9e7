/*
 * Mutable, parcelable record of one location result: address parts, coordinates, location type,
 * two error codes, a name, and a list of nearby named points. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor must read them back in exactly that order and with the
 * same types. Android rebuilds objects through CREATOR, which calls that constructor. The nested
 * LocationCachePoi list is written and read through that class's own parcel methods.
 */
package com.garvato.core.foundation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LocationCache implements Parcelable {

    public String addr;
    public String country;
    public String province;
    public String city;
    public String district;//区:如北京市朝阳区
    public String street;
    public double latitude;
    public double longitude;
    public int type;//定位类型
    public String timeStr;
    public int errorCode;//错误码
    /**
     * Despite its name this field is an int holding a custom error code, and it is parcelled with
     * writeInt and readInt.
     */
    public int errormsg;//自定义错误码
    public String  latelyLocationCachePoisName;
    /**
     * Starts as an empty list for objects built with the no-arg constructor; the Parcel
     * constructor replaces it with the list read from the parcel.
     */
    public List<LocationCachePoi> locationCachePoisList = new ArrayList<LocationCachePoi>();


    public LocationCache() {

    }

    /**
     * A field added to writeToParcel must be read at the same position here, or every later field
     * is read from the wrong bytes.
     */
    protected LocationCache(Parcel in) {
        addr = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        type = in.readInt();
        timeStr = in.readString();
        errorCode = in.readInt();
        errormsg = in.readInt();
        latelyLocationCachePoisName = in.readString();
        // The elements are rebuilt through LocationCachePoi.CREATOR, so that class's write and
        // read order must also match.
        locationCachePoisList = in.createTypedArrayList(LocationCachePoi.CREATOR);
    }

    public static final Creator<LocationCache> CREATOR = new Creator<LocationCache>() {
        @Override
        public LocationCache createFromParcel(Parcel in) {
            return new LocationCache(in);
        }

        @Override
        public LocationCache[] newArray(int size) {
            return new LocationCache[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addr);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(type);
        dest.writeString(timeStr);
        dest.writeInt(errorCode);
        dest.writeInt(errormsg);
        dest.writeString(latelyLocationCachePoisName);
        // Each element is written by its own LocationCachePoi.writeToParcel, which the
        // createTypedArrayList call in the constructor reverses.
        dest.writeTypedList(locationCachePoisList);
    }

    @Override
    public String toString() {
        // Numeric fields are wrapped in quotes here as well, so latitude 39.9 is printed as
        // latitude='39.9'.
        return "LocationCache{" +
                "addr='" + addr + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", type='" + type + '\'' +
                ", timeStr='" + timeStr + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errormsg='" + errormsg + '\'' +
                ", latelyLocationCachePoisName='" + latelyLocationCachePoisName + '\'' +
                ", locationCachePoisList='" + locationCachePoisList + '\'' +
                '}';
    }

}
