/*
 * Maps channel code strings to ChannelInfo.ChannelType values through a two-way code-to-ordinal
 * table, and formats log lines with a shared tag. getTypeByCode looks up the ordinal for a code
 * and passes it to getTypeByOrdinal, which turns it into an enum constant. Either step falls back
 * to NULL_TYPE. The table is static, so every caller shares it.
 */
package com.yy.mobile.ui.basicchanneltemplate;

import com.yy.core.channel.ChannelInfo;

import java.util.HashMap;
import java.util.Map;

public class ChannelConst {

    public static final String CHANNEL_CODE_0 = "0";

    public static final String CHANNEL_CODE_67108867 = "67108867";
    public static final String CHANNEL_CODE_16777217 = "16777217";
    public static final String CHANNEL_CODE_268435465 = "268435465";
    public static final String CHANNEL_CODE_268435457 = "268435457";
    public static final String CHANNEL_CODE_33554465 = "33554465";
    public static final String CHANNEL_CODE_268435460 = "268435460";
    public static final String CHANNEL_CODE_33554516 = "33554516";

    public static final String CHANNEL_CODE_33554434 = "33554434";
    public static final String CHANNEL_CODE_33554487 = "33554487";

    public static final String CHANNEL_CODE_1 = "1";
    public static final String CHANNEL_CODE_2 = "2";
    public static final String CHANNEL_CODE_3 = "3";

    public static final String CHANNEL_CODE_33554490 = "33554490";
    public static final String CHANNEL_CODE_33554452 = "33554452";
    public static final String CHANNEL_CODE_33554524 = "33554524";
    public static final String CHANNEL_CODE_33554493 = "33554493";
    public static final String CHANNEL_CODE_33554494 = "33554494";
    public static final String CHANNEL_CODE_33554519 = "33554519";
    public static final String CHANNEL_CODE_33554520 = "33554520";

    public static final String CHANNEL_CODE_33554521 = "33554521";
    public static final String CHANNEL_CODE_33554514 = "33554514";

    /**
     * Code-to-ordinal table; each value is a ChannelType ordinal used as an index into values().
     */
    private static OneToOneHashMap<String, Integer> typeCodeMap = new OneToOneHashMap<>();

    /**
     * Returns NULL_TYPE for a null code or for one absent from the table; otherwise the mapped
     * ordinal is unboxed and resolved by getTypeByOrdinal.
     */
    public static ChannelInfo.ChannelType getTypeByCode(String channelCode) {
        if (channelCode != null && typeCodeMap.containsKey(channelCode)) {
            int ordinal = typeCodeMap.getValue(channelCode);
            return getTypeByOrdinal(ordinal);
        }
        return ChannelInfo.ChannelType.NULL_TYPE;
    }

    public static ChannelInfo.ChannelType getTypeByOrdinal(int ordinal) {
        // Only ordinals present in the table are used as an index, so an ordinal with no code
        // yields NULL_TYPE instead of whatever constant sits at that position.
        if (typeCodeMap.containsValue(ordinal)) {
            return ChannelInfo.ChannelType.values()[ordinal];
        }
        return ChannelInfo.ChannelType.NULL_TYPE;
    }

    /**
     * Keeps a forward and a reverse HashMap; put writes both under one class-wide lock, while
     * reads go to the maps without locking.
     */
    public static class OneToOneHashMap<K, V> {

        Map<K, V> forwardMap = new HashMap<>();
        Map<V, K> reverseMap = new HashMap<>();

        public void put(K key, V value){
            synchronized (OneToOneHashMap.class) {
                forwardMap.put(key, value);
                reverseMap.put(value, key);
            }
        }

        public boolean containsKey(K key) {
            return forwardMap.containsKey(key);
        }

        public boolean containsValue(V value) {
            // Scans the forward map's values, so the cost grows with the number of entries.
            return forwardMap.containsValue(value);
        }

        public V getValue(K key) {
            return lookupValue(key);
        }

        public V lookupValue(K key) {
            return forwardMap.get(key);
        }


        public K getKey(V value) {
            return reverseMap.get(value);
        }
    }

    public static class Log {
        public static final String TAG = "channel_template";
        /**
         * For example, formatMessage("create root fail") yields "#channel_template# create root
         * fail".
         */
        public static final String MESSAGE_FORMAT = "#" + Log.TAG + "# %s";

        public static String formatMessage(String message) {
            return String.format(MESSAGE_FORMAT, message);
        }
    }


}
