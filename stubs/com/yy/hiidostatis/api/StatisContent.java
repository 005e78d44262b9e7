// Stand-in for the Hiido statistics SDK's report content (com.yy.hiidostatis, not served): string
// fields of a report.
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisContent {

    final Map<String, String> fields = new LinkedHashMap<>();

    public void put(String key, String value) {
        fields.put(key, value);
    }
}
