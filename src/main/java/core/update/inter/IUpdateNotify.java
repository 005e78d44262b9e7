package core.update.inter;

import com.yy.common.notification.NotificationCallback;

/** Update events, delivered through NotificationCenter. */
public interface IUpdateNotify extends NotificationCallback {

    /** Asks the update screen to query for an update. */
    void checkForceUpdate();

    void downloadSucess();

    void downloadFailure();

    void downloadProcess(int percent);
}
