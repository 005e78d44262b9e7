/*
 * Carries a payment outcome in public fields: an int code, a result string, the new account
 * balance as text and a first-recharge flag.
 */
package com.yy.core.pay;

import com.yy.common.util.DontProguardClass;

/**
 * Function: 支付之后的返回结果
 */
@DontProguardClass
public class PayCenterResult {
    public int code;
    public String result = "";
    /** 账户余额 */
    public String mNewAccountBalance = "";
    /** 是否是首充 */
    public boolean firstRecharge;

    public PayCenterResult() {
    }

    /**
     * Leaves mNewAccountBalance empty and firstRecharge false; passing a null result replaces the
     * empty default with null.
     */
    public PayCenterResult(int code, String result) {
        this.code = code;
        this.result = result;
    }

    @Override
    public String toString() {
        return "PayCenterResult{" +
                "code=" + code +
                ", result='" + result + '\'' +
                ", mNewAccountBalance='" + mNewAccountBalance + '\'' +
                ", firstRecharge=" + firstRecharge +
                '}';
    }
}
