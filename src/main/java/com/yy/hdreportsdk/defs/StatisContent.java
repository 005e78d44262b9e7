/*
 * A report payload built on BaseStatisContent, whose copy and clone return this subtype.
 */
package com.yy.hdreportsdk.defs;

import com.yy.hdreportsdk.inner.BaseStatisContent;

import java.util.TreeMap;

/**
 * description: 统计内容
 */
public class StatisContent extends BaseStatisContent {

    /**
     * 克隆内容
     */
    public StatisContent cloneContent() {
        StatisContent content = new StatisContent();
        // The new map uses the same key order, and the string values are shared between the two
        // copies.
        content.params = new TreeMap(KEY_COMPARATOR);
        content.params.putAll(params);
        return content;
    }

    /**
     * 合并
     */
    public void mergeFrom(StatisContent newContent, boolean overwrite) {
        super.merge(newContent, overwrite);
    }

    @Override
    public BaseStatisContent copy() {
        // Overridden so that a copy made through the base type is still a StatisContent.
        return cloneContent();
    }
}
