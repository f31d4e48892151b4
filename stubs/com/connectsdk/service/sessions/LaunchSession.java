// Stand-in for the Connect SDK's LaunchSession: what a launch started on the TV.
package com.connectsdk.service.sessions;

import com.connectsdk.service.DeviceService;

/**
 * Unlike the SDK's LaunchSession, this stub has setters but no getters.
 */
public class LaunchSession {
    public enum LaunchSessionType { Media }

    private String appId;
    private String sessionId;
    private LaunchSessionType sessionType;
    private DeviceService service;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionType(LaunchSessionType sessionType) {
        this.sessionType = sessionType;
    }

    public void setService(DeviceService service) {
        this.service = service;
    }
}
