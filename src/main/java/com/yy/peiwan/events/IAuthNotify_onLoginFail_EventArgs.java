/*
 * Immutable holder for a failed-login notification. It pairs the CoreError describing the failure
 * with the IAuthCore.ThirdType value given at construction, and the getters return both unchanged.
 */
package com.yy.peiwan.events;

import com.yy.core.auth.IAuthCore;
import com.garvato.core.CoreError;

public class IAuthNotify_onLoginFail_EventArgs {
    // 错误信息
    private final CoreError error;
    // 第三方类型
    private final IAuthCore.ThirdType thirdType;
    public IAuthNotify_onLoginFail_EventArgs(CoreError error,  IAuthCore.ThirdType thirdType) {
        this.error = error;
        this.thirdType = thirdType;
    }

    public CoreError getError() {
        return error;
    }

    public IAuthCore.ThirdType getThirdType() {
        return thirdType;
    }
}
