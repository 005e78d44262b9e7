/*
 * A Parcelable record for one photo in the picker: the thumbnail path, the full image path and a
 * selected flag. The copy constructor produces a separate instance with the same values, so
 * toggling selected on the copy leaves the source unchanged. Parcel writing and reading follow the
 * same field order.
 */
package com.yy.mobile.plugin.dreamerhome.widget.photo.photopicker;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoInfo implements Parcelable {
    public String thumb;
    public boolean selected;
    public String image;

    public PhotoInfo() {
        /**
         * usage of empty constructor:
         * 1. PhotoInfo photoInfo = new PhotoInfo();
         * ......
         *
         */
    }

    public PhotoInfo(PhotoInfo picture) {
        /**
         * usage of copy constructor:
         * 1. PhotoInfo photoInfoCopy = new PhotoInfo(photoInfo);
         * 	  then will create a photoInfoCopy with the same value for all its members
         *
         */
        thumb = picture.thumb;
        // Strings are immutable, so sharing them is enough; only the primitive flag needs copying.
        selected = picture.selected;
        image = picture.image;
    }

    /**
     * Required by Parcelable; it delegates to the private Parcel constructor.
     */
    public static final Parcelable.Creator<PhotoInfo> CREATOR =
            new Parcelable.Creator<PhotoInfo>() {
                @Override
                public PhotoInfo createFromParcel(Parcel in) {
                    return createPhoto(in);
                }

                public PhotoInfo createPhoto(Parcel in) {
                    return new PhotoInfo(in);
                }

                @Override
                public PhotoInfo[] newArray(int size) {
                    return newPhotoArray(size);
                }

                public PhotoInfo[] newPhotoArray(int size) {
                    return new PhotoInfo[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 保存对象到外部介质中
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumb);
        // Parcel has no boolean write here, so the flag is stored as 1 or 0.
        dest.writeInt(selected ? 1 : 0);
        dest.writeString(image);
    }

    /**
     * 从外部介质获取已保存的对象
     */
    private PhotoInfo(Parcel in) {
        thumb = in.readString();
        // Any stored value other than 1 reads back as false.
        selected = (in.readInt() == 1);
        image = in.readString();
    }

}
