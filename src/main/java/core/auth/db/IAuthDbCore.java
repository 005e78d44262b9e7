/*
 * Declares storage for the last logged-in account (save, update, read, clear) and for account info
 * (save, update, clear), with no read for account info.
 */
package core.auth.db;

import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.LastLoginAccountInfo;

public interface IAuthDbCore {
    void clearLastLoginAccount();

    void saveLastLoginAccount(LastLoginAccountInfo accountInfo);
    void updateLastLoginAccount(LastLoginAccountInfo accountInfo);
    LastLoginAccountInfo getLastLoginAccount();

    void saveAccountInfo(AccountInfo accountInfo);
    void updateAccountInfo(AccountInfo accountInfo);
    void clearAccountInfo();
}
