// Stand-in for the YY platform service (push/RPC transport SDK): where its own log goes.
package com.yy.platform.baseservice.profile;

public interface LogProfile {

    interface ILog {
        void log(String tag, String msg);
    }

    ILog getLog();

    boolean isLogCat();

    String logPath();
}
