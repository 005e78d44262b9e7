/*
 * Maps gender to the integer stored in a greenDAO column. GenderConverter turns null, or any
 * integer that matches no constant, into Unknown when reading, and writes the constant's number
 * back, with a null enum stored as null.
 */
package com.yy.core.user.bean;

import org.greenrobot.greendao.converter.PropertyConverter;

public enum GenderState {

    Female(0),//女
    Male(1),//男
    Unknown(-1);

    GenderState(int value) {
        this.value = value;
    }

    private final int value;

    public static class GenderConverter implements PropertyConverter<GenderState, Integer> {
        @Override
        public GenderState convertToEntityProperty(Integer value) {
            if (value == null) {
                return GenderState.Unknown;
            }
            for (GenderState genderState : GenderState.values()) {
                // value is unboxed for this comparison. For example, 1 returns Male, while 7
                // matches nothing and falls through to Unknown.
                if (genderState.value == value) {
                    return genderState;
                }
            }
            return GenderState.Unknown;
        }

        @Override
        public Integer convertToDatabaseValue(GenderState value) {
            return value == null ? null : value.value;
        }
    }
}
