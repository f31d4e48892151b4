// Stand-in for the Connect SDK's LocalBroadcastEx (LG Cast): the receiver of an in-app broadcast.
package com.connectsdk.service.webos.lgcast.common.utils;

import android.content.Intent;

public final class LocalBroadcastEx {
    public interface BroadcastListener {
        void onReceive(Intent intent);
    }
}
