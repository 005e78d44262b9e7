/*
 * Maps the kind of device a user is online from to a stored integer. OnlineDeviceConverter reads
 * null, or any integer that matches no constant, as Invalid, and writes each constant's number,
 * with a null enum stored as null.
 */
package com.yy.core.user.bean;

import org.greenrobot.greendao.converter.PropertyConverter;

public enum OnlineDeviceState {

    Invalid(-1),//不可用
    PC(0),//PC终端
    Mobile(1),//移动终端
    PC_Mobile(2);

    OnlineDeviceState(int value) {
        this.value = value;
    }

    private final int value;

    public static class OnlineDeviceConverter implements PropertyConverter<OnlineDeviceState, Integer> {
        @Override
        public OnlineDeviceState convertToEntityProperty(Integer value) {
            if (value == null) {
                return OnlineDeviceState.Invalid;
            }

            for (OnlineDeviceState status : OnlineDeviceState.values()) {
                // The loop walks the constants in declaration order and returns the first match.
                // For example, 2 returns PC_Mobile, and 5 ends the loop and falls back to Invalid.
                if (status.value == value) {
                    return status;
                }
            }

            return OnlineDeviceState.Invalid;
        }

        @Override
        public Integer convertToDatabaseValue(OnlineDeviceState value) {
            return value == null ? null : value.value;
        }
    }
}
