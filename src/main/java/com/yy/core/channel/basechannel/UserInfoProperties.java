/*
 * Wraps a user's properties as int values and byte values keyed by int. It derives the uid and the
 * top and sub channel ids from int keys 1, 4 and 5.
 */
package com.yy.core.channel.basechannel;

import android.util.SparseArray;
import android.util.SparseIntArray;

public class UserInfoProperties {
    public SparseIntArray intProps;
    public SparseArray<byte[]> byteProps;

    public static final int PROPERTY_KEY_1 = 1;
    public static final int PROPERTY_KEY_2 = 2;
    public static final int PROPERTY_KEY_3 = 3;
    public static final int PROPERTY_KEY_4 = 4;
    public static final int PROPERTY_KEY_5 = 5;
    public static final int PROPERTY_KEY_100 = 100;
    public static final int PROPERTY_KEY_101 = 101;
    public static final int PROPERTY_KEY_102 = 102;
    public static final int PROPERTY_KEY_103 = 103;
    public static final int PROPERTY_KEY_104 = 104;
    public static final int PROPERTY_KEY_105 = 105;
    public static final int PROPERTY_KEY_106 = 106;
    public static final int PROPERTY_KEY_107 = 107;
    public static final String EMPTY_VALUE = "";
    public static final int PROPERTY_KEY_NONE = -1;

    /**
     * Returns -1 when the key is absent. intProps must be assigned first, because it is not
     * checked for null.
     */
    public int getIntProperty(int propertyKey) {
        return intProps.get(propertyKey, PROPERTY_KEY_NONE);
    }

    public byte[] getBytesProperty(int propertyKey) {
        // An absent key yields a new zero-length array, so callers never get null for a missing
        // key.
        return byteProps.get(propertyKey, EMPTY_VALUE.getBytes());
    }
    
    public long getUid() {
        // An absent key gives -1, which becomes 4294967295.
        return toUnsignedLong(getIntProperty(PROPERTY_KEY_1));
    }
    
    public long getTopSid() {
        return toUnsignedLong(getIntProperty(PROPERTY_KEY_4));
    }
    
    public long getSubSid() {
        return toUnsignedLong(getIntProperty(PROPERTY_KEY_5));
    }
    
    private static long toUnsignedLong(int y) {
        // Keeps the low 32 bits as an unsigned value: -2 becomes 4294967294, while 5 stays 5.
        return (y & 0xffffffffL);
    }
}
