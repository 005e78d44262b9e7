/*
 * Carries payment order details in public fields: code, reason, order id, pay status, remark, new
 * balance text and a first-recharge flag.
 */
package com.yy.core.pay;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class PayData {
    public int code;
    /**
     * String fields start empty rather than null, so calling methods on them or printing them
     * works before any field is assigned.
     */
    public String reason = "";
    public String mOrderId = "";
    public String mPayStatus = "";
    public String remark = "";
    public String mNewAccountBalance = "";
    /** 是否是首充 */
    public boolean firstRecharge;

    @Override
    public String toString() {
        return "PayData{" +
                "code=" + code +
                ", reason='" + reason + '\'' +
                ", mOrderId='" + mOrderId + '\'' +
                ", mPayStatus='" + mPayStatus + '\'' +
                ", remark='" + remark + '\'' +
                ", mNewAccountBalance='" + mNewAccountBalance + '\'' +
                ", firstRecharge=" + firstRecharge +
                '}';
    }
}
