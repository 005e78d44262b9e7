/*
 * Holds the state of a dynamic authentication step and extracts fields from its JSON prompt text.
 * The FLAG_ constants are distinct bit values, so several can be combined with bitwise OR.
 */
package com.garvato.core.auth;

import com.yy.mobile.util.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicAuth {
    public int authStatus;
    public int authType;
    public String gatewayUrl;
    public static int FLAG_NONE = 0;
    public static int FLAG_SMS = 1;
    public static int FLAG_VOICE = 2;
    public static int FLAG_PUSH = 4;
    public static int FLAG_MAIL = 8;
    public static int FLAG_QR = 32;
    public String promptContent = "";
    public String smsCode = "";
    public String authToken = "";

    public DynamicAuth() {
    }

    /**
     * Returns the gateway string, or an empty string when the key is absent. Text that is not a
     * JSON object is logged and gives null, so callers must handle both outcomes.
     */
    public static String getGateway(String promptContent) {
        try {
            return (new JSONObject(promptContent)).optString("gateway");
        } catch (JSONException e) {
            Logger2.error("DynamicAuth", "parse STRATEGY_SMS_UP error! promptContent=%s", e, new Object[]{promptContent});
            return null;
        }
    }

    /**
     * Parses the same way and has the same outcomes as getGateway, for the code key.
     */
    public static String getCode(String promptContent) {
        try {
            return (new JSONObject(promptContent)).optString("code");
        } catch (JSONException e) {
            Logger2.error("DynamicAuth", "parse STRATEGY_SMS_UP error! promptContent=%s", e, new Object[]{promptContent});
            return null;
        }
    }
}
