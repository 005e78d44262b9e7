/*
 * Holds the host's whole state as one immutable value, together with the Builder that makes the
 * next one. A reducer starts a Builder from the current HostState so that every field carries
 * over. It then changes the fields it handles through the chained setters and calls build for a
 * fresh instance. The list and maps are AccountList and ApiMethodMap, which copy their input, so a
 * stored state can't be changed through a collection passed in earlier.
 */
package com.yy.mobile.model.store;

import android.support.annotation.NonNull;

import com.yy.common.javascript.apiModule.IApiModule;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginModel;
import com.yy.mobile.model.collection.AccountList;
import com.yy.mobile.model.collection.ApiMethodMap;

/**
 * The host's whole state: accounts, the current, last login and last logout account, the login
 * model, the JS API method maps and the app identity. Immutable; the HostState_* reducers build
 * the next one through {@link Builder}.
 */
public final class HostState extends State {

    /**
     * Every field is final and set only from a Builder; any of them is null when the builder never
     * set it.
     */
    private final AccountList<Account> accounts;
    private final Account currentAccount;
    private final Account lastLoginAccount;
    private final Account lastLogoutAccount;
    private final LoginModel loginModel;
    /**
     * Two separate maps, one for UI-module and one for data-module JS API methods, each replaced
     * whole rather than edited.
     */
    private final ApiMethodMap<String, IApiModule.IApiMethod> uiModuleApiMethods;
    private final ApiMethodMap<String, IApiModule.IApiMethod> dataModuleApiMethods;
    private final String appKey;
    private final String appId;

    private HostState(Builder builder) {
        // State's constructor does nothing with the builder; the fields are copied here.
        super(builder);
        accounts = builder.accounts;
        currentAccount = builder.currentAccount;
        lastLoginAccount = builder.lastLoginAccount;
        lastLogoutAccount = builder.lastLogoutAccount;
        loginModel = builder.loginModel;
        uiModuleApiMethods = builder.uiModuleApiMethods;
        dataModuleApiMethods = builder.dataModuleApiMethods;
        appKey = builder.appKey;
        appId = builder.appId;
    }

    public AccountList<Account> getAccounts() {
        return accounts;
    }

    public Account getCurrentAccount() {
        return currentAccount;
    }

    public Account getLastLoginAccount() {
        return lastLoginAccount;
    }

    public Account getLastLogoutAccount() {
        return lastLogoutAccount;
    }

    public LoginModel getLoginModel() {
        return loginModel;
    }

    public ApiMethodMap<String, IApiModule.IApiMethod> getUiModuleApiMethods() {
        return uiModuleApiMethods;
    }

    public ApiMethodMap<String, IApiModule.IApiMethod> getDataModuleApiMethods() {
        return dataModuleApiMethods;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder extends State.Builder<HostState> {
        private AccountList<Account> accounts;
        private Account currentAccount;
        private Account lastLoginAccount;
        private Account lastLogoutAccount;
        private LoginModel loginModel;
        private ApiMethodMap<String, IApiModule.IApiMethod> uiModuleApiMethods;
        private ApiMethodMap<String, IApiModule.IApiMethod> dataModuleApiMethods;
        private String appKey;
        private String appId;

        /**
         * Every field starts null; HostStore's initial state is built this way.
         */
        public Builder() {
            this(null);
        }

        /**
         * Starts from a copy of state; null starts empty.
         */
        public Builder(HostState state) {
            // Only references are copied, so the next state shares the same list, map and account
            // objects with the one it came from until a setter replaces them.
            if (state != null) {
                accounts = state.accounts;
                currentAccount = state.currentAccount;
                lastLoginAccount = state.lastLoginAccount;
                lastLogoutAccount = state.lastLogoutAccount;
                loginModel = state.loginModel;
                uiModuleApiMethods = state.uiModuleApiMethods;
                dataModuleApiMethods = state.dataModuleApiMethods;
                appKey = state.appKey;
                appId = state.appId;
            }
        }

        /**
         * Setters return the builder so that one reducer can chain several changes before build.
         */
        public Builder setAccounts(AccountList<Account> accounts) {
            this.accounts = accounts;
            return this;
        }

        public Builder setCurrentAccount(Account currentAccount) {
            this.currentAccount = currentAccount;
            return this;
        }

        public Builder setLastLoginAccount(Account lastLoginAccount) {
            this.lastLoginAccount = lastLoginAccount;
            return this;
        }

        public Builder setLastLogoutAccount(Account lastLogoutAccount) {
            this.lastLogoutAccount = lastLogoutAccount;
            return this;
        }

        public Builder setLoginModel(LoginModel loginModel) {
            this.loginModel = loginModel;
            return this;
        }

        public Builder setUiModuleApiMethods(ApiMethodMap<String, IApiModule.IApiMethod> methods) {
            this.uiModuleApiMethods = methods;
            return this;
        }

        public Builder setDataModuleApiMethods(ApiMethodMap<String, IApiModule.IApiMethod> methods) {
            this.dataModuleApiMethods = methods;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        @NonNull
        @Override
        public HostState build() {
            // Each call makes a new instance even when no field changed. A reducer meaning "no
            // change" should therefore return the old state instead, since HostStore counts a
            // replacement whenever the returned instance differs.
            return new HostState(this);
        }
    }
}
