package core.notify;

import java.io.Serializable;

/** A pushed message shown as a notification; MainActivity gets it back as the extra "info". */
public class NotifyInfo implements Serializable {

    public String pushTitle;
    public String pushtext;

    public NotifyInfo(String pushTitle, String pushtext) {
        this.pushTitle = pushTitle;
        this.pushtext = pushtext;
    }
}
