package core.im;

import android.content.Context;

import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.auth.IAuthNotify;
import com.yy.mobile.EventCenter;
import com.yy.mobile.util.log.Logger2;

import core.auth.AuthCore;
import core.event.OpenHummerSuccessEventArgs;

/**
 * Joins the chat SDK to the sign-in: the start sets the SDK up (and opens it when an account is
 * already signed in); a successful sign-in opens it for that uid and posts
 * OpenHummerSuccessEventArgs, on which the message tab reloads; sign-out and kick-off close it.
 */
public final class HummerStarter {
    private static final String TAG = "HummerStarter";
    /** The app's id and region at the chat server; the SDK names the user's database after them. */
    private static final long APP_ID = 1L;
    private static final HMRContext.Region REGION = new HMRContext.Region("cn", "product", "dreamer");
    private static final HummerStarter INSTANCE = new HummerStarter();

    public static void start(Context context) {
        HMR.init(context, APP_ID, REGION);
        NotificationCenter.INSTANCE.addObserver(INSTANCE);
        if (AuthCore.getInstance().isLoggedIn()) {
            open(AuthCore.getInstance().getLoginUid());
        }
    }

    /** A user signed in while another is open is signed out of the SDK first. */
    private static void open(final long uid) {
        HMR.close();
        HMR.open(uid, new HMR.Completion() {
            @Override
            public void onSuccess() {
                Logger2.info(TAG, "chat SDK open for " + uid);
                EventCenter.getDefault().post(new OpenHummerSuccessEventArgs(uid));
            }

            @Override
            public void onFailed(com.syroren.im.Error error) {
                Logger2.error(TAG, "chat SDK not open for " + uid + ": " + error);
            }
        });
    }

    @CoreEvent(coreClientClass = IAuthNotify.class)
    public void onLoginSucceed(long uid) {
        open(uid);
    }

    @CoreEvent(coreClientClass = IAuthNotify.class)
    public void onLogout() {
        HMR.close();
    }

    @CoreEvent(coreClientClass = IAuthNotify.class)
    public void onKickOff(byte[] reason, int kickTime) {
        HMR.close();
    }
}
