/*
 * Collects statistic key-value pairs in a TreeMap and formats them as a URL-encoded query string.
 * Each numeric put overload converts its value to a String and passes it to put(String, String).
 * That method, like the three-argument put, drops null or empty keys and stores a null value as an
 * empty string. getContent walks the pairs in key order, skips empty values, appends hd_p=E and
 * removes the final ampersand.
 */
package com.garvato.core.statistic;

import android.util.Log;

import com.yy.common.util.DontProguardClass;
import com.yy.mobile.util.log.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>Hiido上报数据容器</p>
 *
 */
@DontProguardClass
public class HiidoStatisticContent {

    private static final String  TAG = "HiidoStatisticContent";

    /**
     * 原始数据Map, 使用TreeMap作数据排序
     */
    protected TreeMap<String, String> raw = new TreeMap<String, String>();
 
    /**
     * 针对最实用的基本类型，提供inline的数据访问方法
     */
    public String put(String key, int value) {
        // String.valueOf gives the stored text, for example 3.0 for a double 3 and 42 for an int.
        return put(key, String.valueOf(value));
    }

    public String put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public String put(String key, double value) {
        return put(key, String.valueOf(value));
    }

    public String get(String key) {
        return raw.get(key);
    }

    public boolean containsKey(String key) {
        return raw.containsKey(key);
    }

    /**
     * 置实参
     * <说明,使用此接口添加数据，遵循以下规则
     *     1.key 不能为null 或空字符串, 否则丢弃.
     *     2.value 可为任意值, 但会先存储起来. 当value == null时,使用""来替代(避免空指针异常)
     *         故使用此接口添加数据,数据储存结果将穿过HiidoStatisticContent().isEmpty() 依然为false.
     *  建议使用此接口时:
     *     1.考虑key的合法性，可使用isEmptyKey(String)检验合法性 .
     *     2.考虑put操作的结果, 可通过getTreeMapContent()接口获取原始数据并检验.
     * @param key 键名
     * @param value 值
     * @return 对于相同key, 返回被覆盖的值
     */
    public String put(String key, String value) {
        if (isEmptyKey(key)) {
            Logger2.warn(TAG, "key is invalid for value %s", value);
            // Returning null here looks the same as putting a new key, so the return value cannot
            // tell whether the key was rejected.
            return null;
        }
        // A null value is stored as an empty string, so isEmpty becomes false even though
        // getContent will later skip this pair.
        value = asEmptyOnNull(value);
        return raw.put(key, value);
    }

    /**
     * 置实参
     * 注意: 此接口只接受有效key (key != null && key.length != 0)
     * 否则丢弃.
     * @param key 键名
     * @param value 值
     * @param overWrite true, 若key有原内容,会被覆盖;false,若key有原内容，则什么都不发生
     * @return 对于相同key, 返回被覆盖的值
     */
    public String put(String key, String value, boolean overWrite) {
        if (isEmptyKey(key)) {
            Logger2.warn(TAG, "key is invalid for value %s", value);
            return null;
        }
        value = asEmptyOnNull(value);
        if (overWrite) {
            return raw.put(key, value);
        } else if (raw.containsKey(key)) {
            // With overWrite false and the key present, the stored value is left unchanged and
            // returned, so the return is the current value rather than a replaced one.
            return raw.get(key);
        } else {
            return raw.put(key, value);
        }
    }

    /**
     * 是否有键值对
     * @return true, 如果不存在键值对
     */
    public boolean isEmpty() {
        return raw.isEmpty();
    }

    /**
     * 检查key是否有效
     * @param key 待检查key
     * @return true, 若无效：key==null || key.length() == 0
     */
    private boolean isEmptyKey(String key) {
        return (key == null || key.length() == 0);
    }

    /**
     * 获取Map形式的内容
     */
    public TreeMap<String, String> getTreeMapContent() {
        // Returns the live map itself, so changes the caller makes show up in later getContent
        // results.
        return raw;
    }

    @Override
    public String toString() {
        return getContent();
    }

    /**
     * 获取格式化后的报文内容
     * @return null，当以下三种情况发生:
     *           1.不存在键值对
     *           2.所有value为空字符串
     *           3.所有key对应的value为null
     */
    public String getContent() {
        StringBuilder cont = new StringBuilder();
        String key;
        String value;
        // The TreeMap yields keys in sorted order; with a="1" and b="x y" the result is
        // a=1&b=x+y&hd_p=E.
        for (Map.Entry<String, String> ent : raw.entrySet()) {
            value = ent.getValue();

            // 丢弃value为null或空字符串的键值对
            if (value == null || value.length() == 0) {
                continue;
            } else {
                key = ent.getKey();
                cont.append(key);
                cont.append("=");
                try {
                    cont.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this catch is not
                    // reached in practice; if it were, the key would be left with no value.
                    Log.e(TAG, "Empty Catch on getContent", e);
                }
                cont.append("&");
            }
        }
        // The builder is empty only when no pair has a non-empty value; null is then returned
        // instead of a string that holds just hd_p=E.
        if (cont.length() == 0) {
            // 根本没有键值对
            return null;
        }

        // 有键值对, 则给出默认计费属性
        if (cont.length() > 0) {
            // The ampersand appended here is the one the next step removes, so hd_p=E always ends
            // the string.
            cont.append("hd_p=E&");
        }

        // 去掉最后的&
        cont.replace(cont.length() - 1, cont.length(), "");
        String rst = cont.toString();
        cont.setLength(0);
        return rst;
    }

    private String asEmptyOnNull(String value) {
        // Turns null into an empty string so that getContent and raw never hold a null value.
        return (value == null ? "" : value);
    }

}
