/*
 * Builds a new UserInfo on every call from AuthCore's login state and uid. When IProfileCore is
 * available and has a current profile, the gender is added. Nothing is cached.
 */
package core.user;

import com.garvato.core.CoreManager;
import com.yy.core.profile.IProfileCore;
import com.yy.core.user.bean.GenderState;
import com.yy.core.user.bean.UserInfo;
import com.yy.core.user.bean.ZyUserInfo;

import core.auth.AuthCore;

/**
 * The signed-in user as UserInfo: uid from the auth core, gender from the profile core.
 */
public class UserCore {

    private static final UserCore INSTANCE = new UserCore();

    public static UserCore getInstance() {
        return INSTANCE;
    }

    /** null while nobody is signed in. */
    public UserInfo getMyUserInfo() {
        if (!AuthCore.getInstance().isLoggedIn()) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.userId = AuthCore.getInstance().getLoginUid();
        // yyId gets the same uid as userId.
        info.yyId = info.userId;
        IProfileCore profileCore = CoreManager.getCore(IProfileCore.class);
        ZyUserInfo profile = profileCore == null ? null : profileCore.getCurrentZyUserInfo();
        if (profile != null) {
            // gender 1 maps to Male, 0 to Female, and any other value to Unknown. Without a
            // profile, gender keeps UserInfo's default.
            info.gender = profile.gender == 1 ? GenderState.Male : profile.gender == 0 ? GenderState.Female
                    : GenderState.Unknown;
        }
        return info;
    }
}
