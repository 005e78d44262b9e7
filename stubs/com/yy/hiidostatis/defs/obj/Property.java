// Stand-in for the Hiido statistics SDK's event properties (com.yy.hiidostatis, not served): the
// key/value pairs sent with an event.
package com.yy.hiidostatis.defs.obj;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class Property implements Serializable {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, String.valueOf(value));
    }

    public int size() {
        return values.size();
    }

    public Map<String, String> asMap() {
        return values;
    }
}
