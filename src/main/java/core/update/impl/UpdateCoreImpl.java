package core.update.impl;

import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.pref.CommonPref;
import com.yy.mobile.util.log.Logger2;

import core.update.inter.IUpdateNotify;

/**
 * Starts update checks and knows which app versions must update: the version names kept, comma
 * separated, under KEY_FORCE_VERSIONS.
 */
public class UpdateCoreImpl {

    private static final String TAG = "UpdateCoreImpl";
    public static final String KEY_FORCE_VERSIONS = "force_update_versions";

    private static final UpdateCoreImpl INSTANCE = new UpdateCoreImpl();

    public static UpdateCoreImpl getInstance() {
        return INSTANCE;
    }

    /** Tells the update screen to query for an update. */
    public void checkForceUpdate2() {
        Logger2.info(TAG, "checkForceUpdate2");
        NotificationCenter.INSTANCE.getObserver(IUpdateNotify.class).checkForceUpdate();
    }

    public boolean containsForceUpdateData(String versionName) {
        String versions = CommonPref.instance().getString(KEY_FORCE_VERSIONS);
        if (versions == null || versionName == null) {
            return false;
        }
        for (String version : versions.split(",")) {
            if (version.trim().equals(versionName)) {
                return true;
            }
        }
        return false;
    }
}
