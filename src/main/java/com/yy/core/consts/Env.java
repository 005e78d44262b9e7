package com.yy.core.consts;

import com.garvato.core.MobileServers;
import com.yy.common.util.pref.CommonPref;

/**
 * The server environments the debug settings page chooses (uri, svc, im, push) and the svc type
 * id. Choices are kept in CommonPref and read back when the app starts again, so they take effect
 * on the next launch; unset ones are Product.
 */
public class Env {

    public enum UriSetting { PreRelease, Product, Test }

    public enum SvcSetting { PreRelease, Product, Test }

    public enum ImSetting { Product, Test }

    public enum PushSetting { Product, Test }

    private static final String KEY_URI = "env_uri_setting";
    private static final String KEY_SVC = "env_svc_setting";
    private static final String KEY_IM = "env_im_setting";
    private static final String KEY_PUSH = "env_push_setting";
    /** The key com.garvato.core.MobileServers reads the dev svc type from. */

    private static Env instance;

    private UriSetting uriSetting = UriSetting.Product;
    private SvcSetting svcSetting = SvcSetting.Product;
    private ImSetting imSetting = ImSetting.Product;
    private PushSetting pushSetting = PushSetting.Product;

    private Env() {
    }

    /** The first call loads the stored choices. */
    public static synchronized Env getInstance() {
        if (instance == null) {
            instance = new Env();
            instance.init();
        }
        return instance;
    }

    /** Loads the stored choices again. */
    public void init() {
        uriSetting = load(UriSetting.class, KEY_URI, UriSetting.Product);
        svcSetting = load(SvcSetting.class, KEY_SVC, SvcSetting.Product);
        imSetting = load(ImSetting.class, KEY_IM, ImSetting.Product);
        pushSetting = load(PushSetting.class, KEY_PUSH, PushSetting.Product);
    }

    private static <E extends Enum<E>> E load(Class<E> type, String key, E defValue) {
        String name = CommonPref.instance().getString(key);
        if (name != null) {
            try {
                return Enum.valueOf(type, name);
            } catch (IllegalArgumentException e) {
                // a name no longer in the enum: the default
            }
        }
        return defValue;
    }

    private static void save(String key, Enum<?> value) {
        CommonPref.instance().putString(key, value == null ? null : value.name());
    }

    public UriSetting getUriSetting() {
        return uriSetting;
    }

    public void setUriSetting(UriSetting setting) {
        uriSetting = setting;
        save(KEY_URI, setting);
    }

    public SvcSetting getSvcSetting() {
        return svcSetting;
    }

    public void setSvcSetting(SvcSetting setting) {
        svcSetting = setting;
        save(KEY_SVC, setting);
    }

    public ImSetting getImSetting() {
        return imSetting;
    }

    public void setImSetting(ImSetting setting) {
        imSetting = setting;
        save(KEY_IM, setting);
    }

    public PushSetting getPushSetting() {
        return pushSetting;
    }

    public void setPushSetting(PushSetting setting) {
        pushSetting = setting;
        save(KEY_PUSH, setting);
    }

    public void setSvcTypeId(int svcTypeId) {
        CommonPref.instance().putInt(MobileServers.devSaveKey, svcTypeId);
    }
}
