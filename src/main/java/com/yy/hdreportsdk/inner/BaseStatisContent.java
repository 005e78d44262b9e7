/*
 * Holds one event's string key/value pairs in a TreeMap ordered by KEY_COMPARATOR and turns them
 * into a URL query string. Every write goes through put or putConditional, which reject empty keys
 * and pass values through StrUtil.normalize. merge copies entries from another content through
 * put. toUrlParams walks the entries in map order, skips empty values and appends the hd_p=E pair
 * at the end. toString returns that query string.
 */
package com.yy.hdreportsdk.inner;

import com.yy.hdreportsdk.inner.util.StrUtil;
import com.yy.hdreportsdk.inner.util.log.HdLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class BaseStatisContent {

    /**
     * 操作类型即log的类型*
     */
    public static final String ACT = "act";
    /**
     * 时间*
     */
    public static final String TIME = "time";
    /**
     * APPKEY*
     */
    public static final String APPKEY = "appkey";
    /**
     * SDKVER*
     */
    public static final String SDK_VERSION = "sdkver";
    /**
     * 签名key*
     */
    public static final String KEY = "key";
    /**
     * 设备账号*
     */
    public static final String GUID = "guid";
    /**
     * 渠道*
     */
    public static final String CHANNEL = "chn";
    /**
     * 版本*
     */
    public static final String VERSION = "ver";

    /**
     * Shared by every instance and every copy, so all maps keep their keys in the same order.
     */
    protected static final Comparator KEY_COMPARATOR = new KeyComparator();

    /**
     * Keys and values are stored as Strings; get and toUrlParams cast them back to String.
     */
    protected TreeMap params = new TreeMap(KEY_COMPARATOR);

    /**
     * 克隆的
     */
    public BaseStatisContent copy() {
        // A new map with the same entries, so later puts on either object do not show in the
        // other.
        BaseStatisContent content = new BaseStatisContent();
        content.params = new TreeMap(KEY_COMPARATOR);
        content.params.putAll(params);
        return content;
    }

    /**
     * 添加整型值
     */
    public String putInt(String key, int value) {
        // Numbers are stored as their decimal text, for example putInt("n", 5) stores "5".
        return put(key, String.valueOf(value));
    }

    /**
     * 添加长型值
     */
    public String putLong(String key, long value) {
        return put(key, String.valueOf(value));
    }

    /**
     * 添加双精度值
     */
    public String putDouble(String key, double value) {
        return put(key, String.valueOf(value));
    }

    /**
     * 获取值
     */
    public String get(String key) {
        return (String) params.get(key);
    }

    /**
     * 是否存在
     */
    public boolean containsKey(String key) {
        return params.containsKey(key);
    }

    /**
     * 存放键索引
     */
    public String put(String key, String value) {
        // An empty key is logged and dropped, and null is returned, just as it is for a key that
        // had no previous value.
        if (StrUtil.isEmpty(key)) {
            HdLog.error(BaseStatisContent.class, "key is invalid for value %s", value);
            return null;
        }
        value = StrUtil.normalize(value);

        // Returns the value the key held before, or null if it was new.
        return (String) params.put(key, value);
    }


    /**
     * 放入不能为空的值
     *
     * @param key       键索引
     * @param value     值
     * @param overwrite 是否覆盖
     */
    public String putConditional(String key, String value, boolean overwrite) {
        if (StrUtil.isEmpty(key)) {
            HdLog.error(BaseStatisContent.class, "key is invalid for value %s", value);
            return null;
        }
        value = StrUtil.normalize(value);

        // With overwrite false, an existing key keeps its value, and that current value is
        // returned instead of the old one.
        if (overwrite) {
            return (String) params.put(key, value);
        } else if (!params.containsKey(key)) {
            return (String) params.put(key, value);
        } else {
            return get(key);
        }
    }


    /**
     * 转换为Url参数
     */
    public String toUrlParams() {
        // Keys go in unencoded and values are URL-encoded as UTF-8, each pair followed by '&'.
        StringBuilder builder = new StringBuilder();
        Iterator iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String value = (String) entry.getValue();
            // Entries with an empty value are left out of the query string completely.
            if (StrUtil.isEmpty(value)) {
                HdLog.verbose(this, "No value for key %s", entry.getKey());
            } else {
                builder.append((String) entry.getKey());
                builder.append("=");
                try {
                    builder.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run.
                    HdLog.error(this, "encoding fail for key %s", entry.getKey());
                }
                builder.append("&");
            }
        }
        // Returns null when the map is empty or every value is empty.
        if (builder.length() == 0) {
            HdLog.warn(this, "Warn : http content may be null?");
            return null;
        } else {
            if (builder.length() > 0) {
                // Example: {a="1", b=""} gives "a=1&", then "a=1&hd_p=E&", and the trailing '&' is
                // cut off to leave "a=1&hd_p=E".
                builder.append("hd_p=E&");
            }
            builder.replace(builder.length() - 1, builder.length(), "");
            return builder.toString();
        }
    }

    /**
     * 是否为空
     */
    public boolean isEmpty() {
        return params.isEmpty();
    }

    /**
     * 合并内容，如果overwrite为true，那么新的内容覆盖原来的内容
     */
    public void merge(BaseStatisContent newContent, boolean overwrite) {
        // A null or empty source changes nothing.
        if (newContent != null) {
            if (newContent.isEmpty()) {
                return;
            }
            Iterator it = newContent.params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // With overwrite false, keys already present keep their values; incoming values
                // pass through put and are normalized again.
                if (overwrite || !containsKey((String) entry.getKey())) {
                    put((String) entry.getKey(), (String) entry.getValue());
                }
            }
        }
    }

    @Override
    public String toString() {
        // Can return null, as toUrlParams does when there is nothing to send.
        return toUrlParams();
    }
}
