// Stand-in for the YY platform service (push/RPC transport SDK): its result codes and their texts.
package com.yy.platform.baseservice;

public final class ConstCode {

    public static final class SdkResCode {
        public static final int NO_ROUTE = 2;
        public static final int NOT_BOUND = 3;

        public static String desc(int code) {
            switch (code) {
                case NO_ROUTE:
                    return "没有可用的服务";
                case NOT_BOUND:
                    return "未绑定用户";
                default:
                    return "SDK错误 " + code;
            }
        }
    }

    public static final class SrvResCode {
        public static String desc(int code) {
            return "服务端错误 " + code;
        }
    }
}
