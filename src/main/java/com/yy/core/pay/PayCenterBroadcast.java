package com.yy.core.pay;

import com.yy.common.notification.NotificationCallback;

/**
 * Function: 支付中心的消息回调
 */

public interface PayCenterBroadcast extends NotificationCallback {

    /** 充值之后通知客户端 */
    void onPayResult(PayCenterResult payResult);

    /** 充值之后客户端生成订单 */
    void onPayResultByServer(String orderResult);
}
