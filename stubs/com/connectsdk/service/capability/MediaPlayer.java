// Stand-in for the Connect SDK's MediaPlayer capability: starts a photo, video or audio by its address on the TV.
package com.connectsdk.service.capability;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.sessions.LaunchSession;

public interface MediaPlayer {
    class MediaLaunchObject {
        public final LaunchSession launchSession;
        public final MediaControl mediaControl;

        public MediaLaunchObject(LaunchSession launchSession, MediaControl mediaControl) {
            this.launchSession = launchSession;
            this.mediaControl = mediaControl;
        }
    }

    interface LaunchListener extends ResponseListener<MediaLaunchObject> {
    }

    void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener);
}
