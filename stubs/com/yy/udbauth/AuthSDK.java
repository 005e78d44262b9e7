/*
 * Stand-in for the YY UDB sign-in SDK (com.yy.udbauth.AuthSDK), which is not served by any
 * registry. It replaces the sign-in server in-process: it keeps the accounts (passport, mobile,
 * third-party binding, password digest), the SMS codes it has sent and the current session, and
 * answers from them. A wrong password or SMS code is refused.
 */
package com.yy.udbauth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AuthSDK {

    public static final int RES_SUCCESS = 0;
    public static final int RES_USER_NOT_EXIST = 2000;
    public static final int RES_WRONG_PASSWORD = 2001;
    public static final int RES_WRONG_SMS_CODE = 2002;
    public static final int RES_BAD_THIRD_TOKEN = 2003;

    /** What the server answers to a sign-in request. */
    public static final class Result {
        public final int code;
        public final String message;
        public final long uid;
        public final String passport;
        public final boolean isNewMobile;

        Result(int code, String message, long uid, String passport, boolean isNewMobile) {
            this.code = code;
            this.message = message;
            this.uid = uid;
            this.passport = passport;
            this.isNewMobile = isNewMobile;
        }

        public boolean isSuccess() {
            return code == RES_SUCCESS;
        }
    }

    private static final class Account {
        long uid;
        String passport;
        String mobile;
        String passwordDigest;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<Account> accounts = new ArrayList<>();
    private static final Map<String, Account> thirdBindings = new HashMap<>();
    /** mobile -> last code sent to it; the phone's inbox as well. */
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static long nextUid = 50000001L;
    private static Account session;
    private static String sessionToken;

    private AuthSDK() {
    }

    /** Creates an account on the server; passport or mobile may be null. Returns its uid. */
    public static synchronized long register(String passport, String mobile, String password) {
        return create(passport, mobile, password).uid;
    }

    /** The last SMS code sent to mobile, as the phone shows it; null if none. */
    public static synchronized String receivedSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public static synchronized Result loginByPassword(String name, String password) {
        Account account = find(name);
        if (account == null) {
            return fail(RES_USER_NOT_EXIST, "用户不存在");
        }
        if (account.passwordDigest == null || password == null
                || !account.passwordDigest.equals(digest(password))) {
            return fail(RES_WRONG_PASSWORD, "密码错误");
        }
        return open(account, false);
    }

    /** Sends a new 6-digit code to mobile; isNewMobile tells whether no account has it yet. */
    public static synchronized Result sendSmsCode(String mobile) {
        smsCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        return new Result(RES_SUCCESS, "", 0, mobile, find(mobile) == null);
    }

    /** Checks a code without using it up. */
    public static synchronized Result verifySmsCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            return fail(RES_WRONG_SMS_CODE, "验证码错误");
        }
        return new Result(RES_SUCCESS, "", 0, mobile, find(mobile) == null);
    }

    /**
     * Signs in with an SMS code, which is used up. A mobile with no account gets a new one; a
     * non-null password becomes its password.
     */
    public static synchronized Result loginBySmsCode(String mobile, String code, String password) {
        Result check = verifySmsCode(mobile, code);
        if (!check.isSuccess()) {
            return check;
        }
        smsCodes.remove(mobile);
        Account account = find(mobile);
        if (account == null) {
            account = create(null, mobile, null);
        }
        if (password != null) {
            account.passwordDigest = digest(password);
        }
        return open(account, check.isNewMobile);
    }

    /**
     * Signs in with a third-party platform's user id and access token; the first sign-in of that
     * platform user creates its account.
     */
    public static synchronized Result loginByThirdParty(String platform, String openId, String accessToken) {
        if (openId == null || openId.isEmpty() || accessToken == null || accessToken.isEmpty()) {
            return fail(RES_BAD_THIRD_TOKEN, "第三方授权无效");
        }
        String key = platform + ":" + openId;
        Account account = thirdBindings.get(key);
        boolean isNew = account == null;
        if (isNew) {
            account = create(null, null, null);
            thirdBindings.put(key, account);
        }
        return open(account, isNew);
    }

    public static synchronized void logout() {
        session = null;
        sessionToken = null;
    }

    /** The signed-in account's uid, or 0 when no one is signed in. */
    public static synchronized long getSessionUid() {
        return session == null ? 0 : session.uid;
    }

    /** The session's token for the given app, or null when no one is signed in. */
    public static synchronized String getToken(String appid) {
        return session == null ? null : appid + ":" + sessionToken;
    }

    private static Result open(Account account, boolean isNew) {
        session = account;
        sessionToken = UUID.randomUUID().toString();
        String passport = account.passport != null ? account.passport : account.mobile;
        return new Result(RES_SUCCESS, "", account.uid, passport, isNew);
    }

    private static Result fail(int code, String message) {
        return new Result(code, message, 0, null, false);
    }

    private static Account find(String name) {
        if (name == null) {
            return null;
        }
        for (Account account : accounts) {
            if (name.equals(account.passport) || name.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    private static Account create(String passport, String mobile, String password) {
        Account account = new Account();
        account.uid = nextUid++;
        account.passport = passport;
        account.mobile = mobile;
        account.passwordDigest = password == null ? null : digest(password);
        accounts.add(account);
        return account;
    }

    private static String digest(String password) {
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
