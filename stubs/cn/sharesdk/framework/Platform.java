// Stand-in for ShareSDK's Platform (ShareSDK is not served by any registry). Authorization goes
// through the platform's client app on this device: the app must be installed (package manager),
// and the account signed in to it is kept in the SharedPreferences file "sharesdk_client_<NAME>"
// (keys userId, userName, userIcon, userGender). With no client app the listener gets onError,
// with no account signed in to it onCancel (the user can only back out); otherwise the platform
// issues a new access token for that account and reports onComplete. Listeners are called on the
// main thread after authorize() returns. share() hands the content to the client app the same
// way: with no client app onError; otherwise the share is appended to that client's
// SharedPreferences (key "shares", one line per share: type, title, text, url, image) and
// onComplete follows.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;
    public static final int SHARE_VIDEO = 6;

    /** What a share carries. */
    public static class ShareParams {
        private String title;
        private String text;
        private String imageUrl;
        private String imagePath;
        private String url;
        private String titleUrl;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        @Override
        public String toString() {
            return shareType + "\t" + title + "\t" + text + "\t" + (url != null ? url : titleUrl) + "\t"
                    + (imageUrl != null ? imageUrl : imagePath);
        }
    }

    private final Context context;
    private final String name;
    private final String clientPackage;
    private final PlatformDb db = new PlatformDb();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(Context context, String name, String clientPackage) {
        this.context = context.getApplicationContext();
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether the platform's client app is installed. */
    public boolean isClientValid() {
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void authorize() {
        final PlatformActionListener l = listener;
        if (!isClientValid()) {
            handler.post(() -> {
                if (l != null) {
                    l.onError(this, ACTION_AUTHORIZING, clientMissing());
                }
            });
            return;
        }
        SharedPreferences client = context.getSharedPreferences("sharesdk_client_" + name, Context.MODE_PRIVATE);
        final String userId = client.getString("userId", null);
        if (userId != null) {
            db.userId = userId;
            db.token = UUID.randomUUID().toString();
            db.userName = client.getString("userName", null);
            db.userIcon = client.getString("userIcon", null);
            db.userGender = client.getString("userGender", null);
        }
        handler.post(() -> {
            if (l == null) {
                return;
            }
            if (userId == null) {
                l.onCancel(this, ACTION_AUTHORIZING);
                return;
            }
            HashMap<String, Object> res = new HashMap<>();
            res.put("userId", db.userId);
            res.put("nickname", db.userName);
            l.onComplete(this, ACTION_AUTHORIZING, res);
        });
    }

    /** Whether an authorization (an access token) is held. */
    public boolean isAuthValid() {
        return db.token != null;
    }

    /** Forgets the authorization and its user. */
    public void removeAccount(boolean removeCookie) {
        db.userId = null;
        db.token = null;
        db.userName = null;
        db.userIcon = null;
        db.userGender = null;
    }

    /** Whether single sign-on through the client is off; the client app is used either way. */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    /** The signed-in user's details; without an authorization it authorizes first. */
    public void showUser(String account) {
        authorize();
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (!isClientValid()) {
            handler.post(() -> {
                if (l != null) {
                    l.onError(this, ACTION_SHARE, clientMissing());
                }
            });
            return;
        }
        SharedPreferences client = context.getSharedPreferences("sharesdk_client_" + name, Context.MODE_PRIVATE);
        String shares = client.getString("shares", "");
        client.edit().putString("shares", shares + params + "\n").apply();
        handler.post(() -> {
            if (l != null) {
                l.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    /** What onError gets when the client app is not installed. */
    protected Throwable clientMissing() {
        return new IllegalStateException(name + "客户端未安装");
    }

    @Override
    public String toString() {
        return name;
    }
}
