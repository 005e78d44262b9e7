// Stand-in for ShareSDK's PlatformDb (ShareSDK is not served by any registry): the platform user
// and access token that the last authorization gave.
package cn.sharesdk.framework;

public class PlatformDb {

    String userId;
    String token;
    String userName;
    String userIcon;
    String userGender;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    /** "m", "f", or null when the platform user didn't say. */
    public String getUserGender() {
        return userGender;
    }
}
