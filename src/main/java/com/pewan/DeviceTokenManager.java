/*
 * One shared instance reads the stored string from the common preferences on every getTokens call
 * and splits it into a new list.
 */
package com.pewan;

import com.yy.common.util.pref.CommonPref;

import java.util.ArrayList;
import java.util.List;

/**
 * The push tokens this device was given, kept in the preferences one per line.
 */
public class DeviceTokenManager {

    private static final String KEY_TOKENS = "device_tokens";
    private static final DeviceTokenManager INSTANCE = new DeviceTokenManager();

    public static DeviceTokenManager getInstance() {
        return INSTANCE;
    }

    public List<String> getTokens() {
        List<String> tokens = new ArrayList<>();
        String stored = CommonPref.instance().getString(KEY_TOKENS, "");
        // Empty pieces are dropped, so an unset preference or a trailing newline yields no empty
        // tokens.
        for (String token : stored.split("\n")) {
            if (!token.isEmpty()) {
                tokens.add(token);
            }
        }
        return tokens;
    }
}
