// Stand-in for the Small plugin framework's update listener (not served): told once whether a
// plugin download request ended with the plugins downloaded.
package com.yy.small.pluginmanager;

public interface UpdateListener {
    void onFinish(boolean update);
}
