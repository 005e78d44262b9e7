/*
 * Holds one dynamic-verification challenge: its strategy code, the prompt content and the codes
 * the user enters. Two helpers pull single fields out of a JSON prompt. The STRATEGY_* values are
 * distinct powers of two, and STRATEGY_NONE is left at 0.
 */
package com.yy.core.auth.bean;

import com.yy.mobile.util.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicAuth {
    public static int STRATEGY_NONE;
    public static int STRATEGY_SMS = 1;
    public static int STRATEGY_DYNAMIC = 2;
    public static int STRATEGY_VOICE = 4;
    public static int STRATEGY_PIC_CODE = 8;
    public static int STRATEGY_SMS_UP = 32;

    public int strategy;
    public String promptContent;
    public int codeType;
    public String url = "";
    public String picCode = "";
    public String smsCode = "";

    /**
     * Returns the "gateway" field of a JSON prompt. optString gives "" when the key is absent,
     * while text that fails to parse is logged and gives null, so callers must handle both
     * results.
     */
    public static String parseGateway(String promptContent) {
        String gateway = null;

        try {
            JSONObject jsonObject = new JSONObject(promptContent);
            gateway = jsonObject.optString("gateway");
        } catch (JSONException e) {
            Logger2.error("DynamicAuth", "parse STRATEGY_SMS_UP error! promptContent=%s", e, promptContent);
        }

        return gateway;
    }

    /**
     * Same as parseGateway, but for the "code" key: "" when the key is missing and null when
     * parsing fails.
     */
    public static String parseCode(String promptContent) {
        String code = null;

        try {
            JSONObject jsonObject = new JSONObject(promptContent);
            code = jsonObject.optString("code");
        } catch (JSONException e) {
            Logger2.error("DynamicAuth", "parse STRATEGY_SMS_UP error! promptContent=%s", e, promptContent);
        }

        return code;
    }
}
