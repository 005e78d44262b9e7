/*
 * Holds attributes as raw byte values keyed by property name.
 */
package com.yy.mobile.sdkwrapper.user.event;

import java.util.Map;

public class IMUserInfoMap {

    public Map<String,byte[]> attributes;

    public byte [] getAttribute( String property ) {
        return attributes.get( property );
    }

}
