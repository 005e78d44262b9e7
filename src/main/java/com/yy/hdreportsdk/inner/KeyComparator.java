package com.yy.hdreportsdk.inner;

import java.util.Comparator;

/** Orders report keys: act first, then time, then the others by name. */
public class KeyComparator implements Comparator {

    private static int rank(String key) {
        if (BaseStatisContent.ACT.equals(key)) {
            return 0;
        }
        return BaseStatisContent.TIME.equals(key) ? 1 : 2;
    }

    @Override
    public int compare(Object a, Object b) {
        String x = (String) a;
        String y = (String) b;
        int diff = rank(x) - rank(y);
        return diff != 0 ? diff : x.compareTo(y);
    }
}
