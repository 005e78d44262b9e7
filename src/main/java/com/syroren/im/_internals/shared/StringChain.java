/*
 * Collects name-value pairs as text through chained calls and joins them between braces when
 * printed.
 */
package com.syroren.im._internals.shared;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds "{name: value, ...}" descriptions; null values are left out unless accepted.
 */
public final class StringChain {
    private final List<String> parts = new ArrayList<>();
    private boolean acceptNulls;

    public StringChain acceptNullElements() {
        acceptNulls = true;
        return this;
    }

    public StringChain add(String name, Object value) {
        // The null switch is read at each add, so nulls added before acceptNullElements stay
        // dropped; a kept null prints as "name: null".
        if (value != null || acceptNulls) {
            parts.add(name + ": " + value);
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // No parts gives "{}"; pairs a=1 and b=2 give "{a: 1, b: 2}".
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) sb.append(", ");
            sb.append(parts.get(i));
        }
        return sb.append("}").toString();
    }
}
