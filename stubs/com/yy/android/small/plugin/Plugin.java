// Stand-in for the Small plugin framework's plugin record (not served): id, package and version
// of a running plugin.
package com.yy.android.small.plugin;

public class Plugin {

    private final String id;
    private final String packageName;
    private final String version;

    public Plugin(String id, String packageName, String version) {
        this.id = id;
        this.packageName = packageName;
        this.version = version;
    }

    public String id() {
        return id;
    }

    public String packageName() {
        return packageName;
    }

    public String version() {
        return version;
    }
}
