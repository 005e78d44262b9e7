/*
 * Keeps the login status as an immutable State: whether a login is pending, whether a login is
 * needed, and the LoginStateType. Like Account, it is changed by copying it into a Builder,
 * calling setters and building a new instance; LoginUtil reads it from the host store.
 */
package com.yy.mobile.bizmodel.login;

import android.support.annotation.NonNull;

import com.yy.mobile.model.store.State;

/**
 * description: 登陆模型数据
 */

public final class LoginModel extends State{

    /**
     * Set only through the Builder and readable only through the getters below.
     */
    private final boolean loginPending;
    private final boolean needLogin;
    private final LoginStateType loginState;

    private LoginModel(Builder builder){
        super(builder);
        loginPending = builder.loginPending;
        needLogin = builder.needLogin;
        loginState = builder.loginState;
    }

    public LoginStateType getLoginState(){
        return loginState;
    }

    public boolean isLoginPending() {
        return loginPending;
    }

    public boolean isNeedLogin(){
        return needLogin;
    }

    public static class Builder extends State.Builder<LoginModel>{

        /**
         * A fresh builder starts not pending, not needing login (boolean default) and in NotLogin.
         */
        private boolean loginPending = false;
        private boolean needLogin;
        private LoginStateType loginState = LoginStateType.NotLogin;

        @NonNull
        @Override
        public State build() {
            return buildLoginModel();
        }

        public Builder(){
            // Passing null keeps the field defaults, the same result as a fresh builder.
            this(null);
        }

        public Builder(LoginModel state){
            // A copying builder takes all three fields from the given model.
            if (state != null) {
                this.loginPending = state.loginPending;
                this.needLogin = state.needLogin;
                loginState = state.loginState;
            }
        }

        public Builder setLoginState(LoginStateType loginState){
            this.loginState = loginState;
            return this;
        }

        public Builder setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
            return this;
        }

        public Builder setLoginPending(boolean loginPending) {
            this.loginPending = loginPending;
            return this;
        }

        public
        @NonNull
        LoginModel buildLoginModel(){
            // Each call returns a new model; later setter calls leave models already built
            // unchanged.
            return new LoginModel(this);
        }
    }

}
