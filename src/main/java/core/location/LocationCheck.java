/*
 * Answers two questions using the app-wide context from AppEnv: whether device location is
 * switched on, and whether this app holds fine-location permission. One shared instance is created
 * on the first getInstance call.
 */
package core.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.yy.common.util.AppEnv;
import com.yy.mobile.util.log.Logger2;

public class LocationCheck {
    public final static String LOG_TAG = "LocationCheck";
    private static LocationCheck instance;

    public static LocationCheck getInstance() {
        if (instance == null) {
            instance = new LocationCheck();
        }

        return instance;
    }

    /**
     * On API 19 and above, any LOCATION_MODE other than OFF counts as on, so battery-saving mode
     * returns true, and a missing setting returns false. Older releases instead treat a non-empty
     * allowed-providers string as on.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= 19) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(AppEnv.getInstance().getContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                Logger2.info(LOG_TAG, "isLocationEnabled ERROR =" + e.getMessage(), new Object[0]);
                return false;
            }
            Logger2.info(LOG_TAG, "isLocationEnabled=" + locationMode, new Object[0]);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            final String locationProvidersAllowed = Settings.Secure.getString(AppEnv.getInstance().getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProvidersAllowed);
        }

    }

    /**
     * 判断应用是否开启了定位权限
     *
     * @return true：有定位权限；false：没有
     */
    public boolean hasLocationPermission() {
        // Checks only ACCESS_FINE_LOCATION for this process's pid, uid and package. Coarse-only
        // access, or a denial through app ops, gives a result other than PERMISSION_GRANTED and so
        // returns false.
        int permission = PermissionChecker.checkPermission(AppEnv.getInstance().getContext(), Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid(), AppEnv.getInstance().getContext().getPackageName());
        Logger2.info(LOG_TAG, "isAppHasLocationPower permission=" + permission, new Object[0]);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

}
