/*
 * Persists two login records in the private SharedPreferences file auth_db, each as a JSON string
 * under its own key: the last login account and the account info. Both save paths go through
 * write, which serializes the shared AccountInfo fields plus an auto-login flag, and
 * getLastLoginAccount parses that JSON back field by field. The update methods write only when the
 * key already exists, and the clear methods remove the key. Every write uses apply, so it is
 * queued to disk asynchronously rather than committed before returning.
 */
package core.auth.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.core.auth.IAuthCore;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.LastLoginAccountInfo;
import com.yy.core.user.bean.OnlineState;
import com.yy.mobile.util.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IAuthDbCore on SharedPreferences: the last login account and the account info are one record
 * each, kept as JSON. Login type and online state are stored as the numbers of their converters.
 */
public class AuthDbCore implements IAuthDbCore {
    private static final String TAG = "AuthDbCore";
    private static final String PREF_NAME = "auth_db";
    private static final String KEY_LAST_LOGIN = "last_login_account";
    private static final String KEY_ACCOUNT_INFO = "account_info";

    private final SharedPreferences prefs;

    public AuthDbCore(Context context) {
        // MODE_PRIVATE limits the file to this app; the context is used only here and not kept.
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void clearLastLoginAccount() {
        prefs.edit().remove(KEY_LAST_LOGIN).apply();
    }

    @Override
    public void saveLastLoginAccount(LastLoginAccountInfo accountInfo) {
        // The record's own autoLogin flag is stored; accountInfo must not be null because its
        // field is read here.
        write(KEY_LAST_LOGIN, accountInfo, accountInfo.autoLogin);
    }

    /** Changes the saved record only; with none saved it does nothing. */
    @Override
    public void updateLastLoginAccount(LastLoginAccountInfo accountInfo) {
        // contains checks only for the key, so a record that is present but unparsable is still
        // overwritten.
        if (prefs.contains(KEY_LAST_LOGIN)) {
            saveLastLoginAccount(accountInfo);
        }
    }

    @Override
    public LastLoginAccountInfo getLastLoginAccount() {
        // A missing key gives null, meaning nothing was saved or the record was cleared.
        String json = prefs.getString(KEY_LAST_LOGIN, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            LastLoginAccountInfo info = new LastLoginAccountInfo();
            info.userId = o.optLong("userId");
            // write's put of a null string removes the key in org.json, so an absent field falls
            // back to null here rather than to a string.
            info.name = o.optString("name", null);
            info.encryptedPassword = o.optString("encryptedPassword", null);
            info.iconUrl = o.optString("iconUrl", null);
            // Type and state come back as their converters' integers; an absent field reads as 0
            // and goes through the converter like any stored value.
            info.loginType = new IAuthCore.LoginType.LoginTypeConverter().convertToEntityProperty(o.optInt("loginType"));
            info.onlineState = new OnlineState.OnlineConverter().convertToEntityProperty(o.optInt("onlineState"));
            // Records without the flag default to auto-login on, although write always stores it.
            info.autoLogin = o.optBoolean(LastLoginAccountInfo.AUTO_LOGIN, true);
            return info;
        } catch (JSONException e) {
            // Corrupt JSON is logged and reported as no record; the bad string stays in
            // preferences until overwritten or cleared.
            Logger2.error(TAG, "bad last login record", e);
            return null;
        }
    }

    @Override
    public void saveAccountInfo(AccountInfo accountInfo) {
        // Account info carries no auto-login meaning, so false is stored for the flag.
        write(KEY_ACCOUNT_INFO, accountInfo, false);
    }

    /** Changes the saved record only; with none saved it does nothing. */
    @Override
    public void updateAccountInfo(AccountInfo accountInfo) {
        if (prefs.contains(KEY_ACCOUNT_INFO)) {
            saveAccountInfo(accountInfo);
        }
    }

    @Override
    public void clearAccountInfo() {
        prefs.edit().remove(KEY_ACCOUNT_INFO).apply();
    }

    /**
     * Builds one JSON object of the common AccountInfo fields and the flag and replaces whatever
     * was under key; on a JSONException it logs and writes nothing.
     */
    private void write(String key, AccountInfo info, boolean autoLogin) {
        try {
            JSONObject o = new JSONObject();
            o.put("userId", info.userId);
            o.put("name", info.name);
            o.put("encryptedPassword", info.encryptedPassword);
            o.put("iconUrl", info.iconUrl);
            o.put("loginType", new IAuthCore.LoginType.LoginTypeConverter().convertToDatabaseValue(info.loginType));
            o.put("onlineState", new OnlineState.OnlineConverter().convertToDatabaseValue(info.onlineState));
            o.put(LastLoginAccountInfo.AUTO_LOGIN, autoLogin);
            prefs.edit().putString(key, o.toString()).apply();
        } catch (JSONException e) {
            Logger2.error(TAG, "cannot write " + key, e);
        }
    }
}
