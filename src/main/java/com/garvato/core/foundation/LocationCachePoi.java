/*
 * Parcelable named point near a location, with a double recorded as its distance. It is parcelled
 * as a string followed by a double, and LocationCache stores a list of these.
 */
package com.garvato.core.foundation;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationCachePoi implements Parcelable {
    public String mName;//定位的出来的地理信息的名字，如：中国移动生活通信基地
    public  double  mRank;//距离当前位置几公里

    public LocationCachePoi(){
    }



    /**
     * Reads the name and then the rank, the same order writeToParcel writes them; swapping them
     * would misread both.
     */
    protected LocationCachePoi(Parcel in) {
        mName = in.readString();
        mRank = in.readDouble();
    }

    public static final Creator<LocationCachePoi> CREATOR = new Creator<LocationCachePoi>() {
        @Override
        public LocationCachePoi createFromParcel(Parcel in) {
            return new LocationCachePoi(in);
        }

        @Override
        public LocationCachePoi[] newArray(int size) {
            return new LocationCachePoi[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeDouble(mRank);
    }

    @Override
    public String toString() {
        // The opening quotes after mName= and mRank= are never closed, so a point named A with
        // rank 1.5 prints as LocationCachePoi{mName='A,mRank='1.5}.
        return "LocationCachePoi{" +
                "mName='" + mName +
                ",mRank='" + mRank+
                '}';
    }


}
