// Stand-in for the YY platform service (push/RPC transport SDK): an RPC's request and response.
package com.yy.platform.baseservice.task;

import java.util.Map;

public final class RPCTask {

    public static final class RequestParam {
        public final String context;
        public final String serviceName;
        public final String functionName;
        public final byte[] data;
        public final String contentType;
        public final Map<String, String> headers;
        public final Map<String, String> routeArgs;
        public final Map<String, String> extras;

        public RequestParam(String context, String serviceName, String functionName, byte[] data, String contentType,
                            Map<String, String> headers, Map<String, String> routeArgs, Map<String, String> extras) {
            this.context = context;
            this.serviceName = serviceName;
            this.functionName = functionName;
            this.data = data;
            this.contentType = contentType;
            this.headers = headers;
            this.routeArgs = routeArgs;
            this.extras = extras;
        }
    }

    public static final class ResponseParam {
        public final byte[] mResponseData;

        public ResponseParam(byte[] responseData) {
            mResponseData = responseData;
        }
    }
}
