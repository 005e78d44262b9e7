/*
 * Keeps an immutable snapshot of a user's account as a State, and the only way to create one is
 * through the nested Builder. A builder starts either empty, with online state Online,
 * LoginType.None, ThirdType.None and autoLogin false, or as a field-by-field copy of an existing
 * Account. To change one field, copy the account into a builder, call the setters and build a new
 * instance. equals and hashCode use the same fields and both leave out reserve3 and reserve4.
 * toString leaves out the password and the last two reserve fields.
 */
package com.yy.mobile.bizmodel.login;

import android.support.annotation.NonNull;

import com.yy.core.auth.IAuthCore.LoginType;
import com.yy.core.auth.IAuthCore.ThirdType;
import com.yy.core.user.bean.OnlineState;
import com.yy.mobile.model.store.State;

/**
 * description: 账户数据类
 */
public final class Account extends State{

    //帐号
    public final long userId;
    //昵称
    public final String name;
    //密码
    public final String password;
    //账号
    public final String passport;
    //登录时间*
    public final long loginTime;
    //登录类型*
    @NonNull
    public final LoginType loginType;
    //在线状态
    public final OnlineState onlineState;
    //头像地址
    public final String iconUrl;
    //保留的字段
    public final String reserve1;
    //保留2
    public final String reserve2;
    //第三方平台token
    public final String thirdPartyToken;
    //第三方类型*
    @NonNull
    public final ThirdType thirdPartyType;
    //自动登录*
    public final boolean autoLogin;
    //保留3
    public final String reserve3;
    //保留4
    public final String reserve4;

    /**
     * 设为私有，只能通过构造器方式初始化数据
     *
     * @param builder data builder
     */
    private Account(Builder builder) {
        // The superclass constructor has to run first, so the builder goes to State before any
        // field is set.
        super(builder);
        userId = builder.userId;
        name = builder.name;
        password = builder.password;
        passport = builder.passport;
        loginTime = builder.loginTime;
        // A null login type falls back to LoginType.None, so this field is never null;
        // LoginUtil.isAccountValid treats None as not logged in.
        if(builder.loginType != null){
            loginType = builder.loginType;
        }else {
            loginType = LoginType.None;
        }

        // The online state is taken as given, so it can be null if a setter was passed null.
        onlineState = builder.onlineState;
        iconUrl = builder.iconUrl;
        reserve1 = builder.reserve1;
        reserve2 = builder.reserve2;
        thirdPartyToken = builder.thirdPartyToken;
        // A null third-party type also falls back to ThirdType.None, which
        // LoginUtil.getCurrentThirdType returns as well when there is no account.
        if (builder.thirdPartyType != null){
            thirdPartyType = builder.thirdPartyType;
        }else {
            thirdPartyType = ThirdType.None;
        }

        autoLogin = builder.autoLogin;
        reserve3 = builder.reserve3;
        reserve4 = builder.reserve4;
    }

    /**
     * 默认构造器
     * default builder
     */
    public static class Builder extends State.Builder<Account> {

        /**
         * These fields mirror Account; reserve3 and reserve4 are public, so they can be set
         * directly as well as through their setters.
         */
        private long userId;
        private String name;
        private String password;
        private String passport;
        /**
         * The annotation is only a hint, and the Account constructor still maps a null value to a
         * default.
         */
        @NonNull
        private LoginType loginType;
        private long loginTime;
        private OnlineState onlineState;
        private String iconUrl;
        private String reserve1;
        private String reserve2;
        private String thirdPartyToken;
        @NonNull
        private ThirdType thirdPartyType;
        /**
         * Both constructor branches assign this field, so a new builder ends up false and a
         * copying builder takes the source's value.
         */
        private boolean autoLogin = true;
        public String reserve3;
        public String reserve4;

        @NonNull
        @Override
        public State build() {
            return buildAccount();
        }

        public Builder() {
            // Routes through the copying constructor so the defaults for a fresh builder are kept
            // in one place.
            this(null);
        }

        /**
         * 支持state拷贝
         * @param state 需要克隆的状态数据
         */
        public Builder(Account state) {
            // In the fresh-builder branch userId stays 0, which LoginUtil.isAccountValid rejects,
            // so an unfilled account never counts as logged in.
            if (state == null) {
                onlineState = OnlineState.Online;
                loginType = LoginType.None;
                thirdPartyType = ThirdType.None;
                autoLogin = false;
            } else {
                // The copy takes every field, including reserve3 and reserve4, by reference, so
                // one builder call can carry over a whole account before single fields are
                // replaced.
                userId = state.userId;
                name = state.name;
                password = state.password;
                passport = state.passport;
                loginTime = state.loginTime;
                loginType = state.loginType;
                onlineState = state.onlineState;
                iconUrl = state.iconUrl;
                reserve1 = state.reserve1;
                reserve2 = state.reserve2;
                thirdPartyToken = state.thirdPartyToken;
                thirdPartyType = state.thirdPartyType;
                autoLogin = state.autoLogin;
                reserve3 = state.reserve3;
                reserve4 = state.reserve4;
            }
        }

        public Builder setUserId(long id) {
            userId = id;
            return this;
        }

        public Builder setName(String displayName) {
            name = displayName;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setPassport(String passport) {
            this.passport = passport;
            return this;
        }

        /**
         * A null value is stored here and only turned into LoginType.None when the Account is
         * built.
         */
        public Builder setLoginType(@NonNull LoginType loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder setLoginTime(long loginTime) {
            this.loginTime = loginTime;
            return this;
        }

        public Builder setOnlineState(OnlineState onlineState) {
            this.onlineState = onlineState;
            return this;
        }

        public Builder setIconUrl(String url) {
            iconUrl = url;
            return this;
        }

        public Builder setReserve1(String reserve1) {
            this.reserve1 = reserve1;
            return this;
        }

        public Builder setReserve2(String reserve2) {
            this.reserve2 = reserve2;
            return this;
        }

        public Builder setThirdPartyToken(String token) {
            thirdPartyToken = token;
            return this;
        }

        /**
         * As with the login type, a null value becomes ThirdType.None when the Account is built.
         */
        public Builder setThirdPartyType(@NonNull ThirdType type) {
            thirdPartyType = type;
            return this;
        }

        public Builder setAutoLogin(boolean autoLogin) {
            this.autoLogin = autoLogin;
            return this;
        }

        public Builder setReserve3(String reserve3) {
            this.reserve3 = reserve3;
            return this;
        }

        public Builder setReserve4(String reserve4) {
            this.reserve4 = reserve4;
            return this;
        }

        /**
         * 实际生产state的处理
         * @return Account
         */
        public
        @NonNull
        Account buildAccount() {
            // Each call builds a new Account whose fields are copied in its constructor, so
            // setters called on the builder afterwards do not affect accounts already built.
            return new Account(this);
        }
    }

    /**
     * 判断是否对象相等
     * @param o 数据对象
     * @return 相等为true，否之为false
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Account is final, so the class check only rejects null and objects of other types.
        if (o == null || getClass() != o.getClass()) return false;

        Account account = (Account) o;

        // Primitives are compared first, then the strings, where two nulls count as equal, then
        // the type fields by reference; reserve3 and reserve4 are not compared.
        if (userId != account.userId) return false;
        if (loginTime != account.loginTime) return false;
        if (autoLogin != account.autoLogin) return false;
        if (name != null ? !name.equals(account.name) : account.name != null) return false;
        if (password != null ? !password.equals(account.password) : account.password != null) return false;
        if (passport != null ? !passport.equals(account.passport) : account.passport != null) return false;
        // Compared by reference, which works only because each type value is a shared constant
        // object.
        if (loginType != account.loginType) return false;
        if (onlineState != account.onlineState) return false;
        if (iconUrl != null ? !iconUrl.equals(account.iconUrl) : account.iconUrl != null) return false;
        if (reserve1 != null ? !reserve1.equals(account.reserve1) : account.reserve1 != null) return false;
        if (reserve2 != null ? !reserve2.equals(account.reserve2) : account.reserve2 != null) return false;
        if (thirdPartyToken != null ? !thirdPartyToken.equals(account.thirdPartyToken) : account.thirdPartyToken != null) return false;
        return thirdPartyType == account.thirdPartyType;
    }

    @Override
    public int hashCode() {
        int result;
        // Folds the long into an int by XOR-ing its high and low halves: userId 5 gives 5, and
        // userId 2^32 gives (2^32 ^ 1) cast to int = 1.
        result = (int) (userId ^ (userId >>> 32));
        // Each step multiplies by 31 and adds the next field's hash, over the same fields equals
        // uses, so equal accounts hash alike.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + (passport != null ? passport.hashCode() : 0);
        // The null check cannot trigger for a built Account, since the constructor maps a null
        // type to None.
        result = 31 * result + (loginType != null ? loginType.hashCode() : 0);
        result = 31 * result + (int) (loginTime ^ (loginTime >>> 32));
        result = 31 * result + (onlineState != null ? onlineState.hashCode() : 0);
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = 31 * result + (reserve1 != null ? reserve1.hashCode() : 0);
        result = 31 * result + (reserve2 != null ? reserve2.hashCode() : 0);
        result = 31 * result + (thirdPartyToken != null ? thirdPartyToken.hashCode() : 0);
        result = 31 * result + (thirdPartyType != null ? thirdPartyType.hashCode() : 0);
        // autoLogin adds 1 when true and 0 when false.
        result = 31 * result + (autoLogin ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The password, reserve3 and reserve4 are left out of this text, but the third-party token
        // is included.
        return "Account{" +
                "userId=" + userId +
                ", name='" + name + '\'' +
                ", passport='" + passport + '\'' +
                ", loginType=" + loginType +
                ", loginTime=" + loginTime +
                ", onlineState=" + onlineState +
                ", iconUrl='" + iconUrl + '\'' +
                ", reserve1='" + reserve1 + '\'' +
                ", reserve2='" + reserve2 + '\'' +
                ", thirdPartyToken='" + thirdPartyToken + '\'' +
                ", thirdPartyType=" + thirdPartyType +
                ", autoLogin=" + autoLogin +
                '}';
    }
}
