// Stand-in for the Connect SDK's AppInfo: one app installed on the TV.
package com.connectsdk.core;

public class AppInfo {
    private final String id;
    private final String name;

    public AppInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
