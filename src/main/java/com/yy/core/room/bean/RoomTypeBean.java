/*
 * Describes a room by its tid and sid and a category from RoomTypeMapper. Through @SerializedName,
 * Gson reads and writes each category as one of the JSON strings "0" to "5".
 */
package com.yy.core.room.bean;

import com.google.gson.annotations.SerializedName;
import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

public class RoomTypeBean extends BaseEntity {

    public long tid;
    public long sid;

    public RoomTypeMapper type;

    @DontProguardClass
    public enum RoomTypeMapper {
        /**
         * Gson matches the value string, not the constant name: "3" becomes youxi, and an unlisted
         * string such as "9" leaves type null.
         */
        @SerializedName(value = "0")
        paidan,

        @SerializedName(value = "1")
        yule,

        @SerializedName(value = "2")
        kaihei,

        @SerializedName(value = "3")
        youxi,

        @SerializedName(value = "4")
        yuyin,

        @SerializedName(value = "5")
        xiaowo
    }


    @Override
    public String toString() {
        return "RoomTypeBean{" +
                "tid=" + tid +
                ", sid=" + sid +
                ", type=" + type +
                '}';
    }
}
