/*
 * Maps a user's presence to a stored integer. OnlineConverter reads null, or an unmatched integer,
 * as Invalid, and writes each constant's number, with a null enum stored as null.
 */
package com.yy.core.user.bean;

import org.greenrobot.greendao.converter.PropertyConverter;

public enum OnlineState {

    Invalid(-1),//不可用
    Offline(0),//下线
    Invisible(1),//隐身
    Left(3),//离开
    InGame(4),//游戏中
    Busy(5),//忙碌
    Online(6);//在线


    OnlineState(int value) {
        this.value = value;
    }

    private final int value;

    public static class OnlineConverter implements PropertyConverter<OnlineState, Integer> {
        @Override
        public OnlineState convertToEntityProperty(Integer value) {
            if (value == null) {
                return OnlineState.Invalid;
            }

            for (OnlineState status : OnlineState.values()) {
                // The numbers skip 2, so a stored 2 matches no constant and reads back as Invalid;
                // 4, for example, returns InGame.
                if (status.value == value) {
                    return status;
                }
            }

            return OnlineState.Invalid;
        }

        @Override
        public Integer convertToDatabaseValue(OnlineState value) {
            return value == null ? null : value.value;
        }
    }
}
