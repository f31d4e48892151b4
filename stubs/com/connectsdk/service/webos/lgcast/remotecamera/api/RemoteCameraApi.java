// Stand-in for the Connect SDK's RemoteCameraApi (LG Cast): hands an error broadcast on to the camera's error listener.
package com.connectsdk.service.webos.lgcast.remotecamera.api;

import android.content.Intent;

import com.connectsdk.service.capability.RemoteCameraControl;

public final class RemoteCameraApi {
    /** The broadcast's extra that carries the error. */
    public static final String EXTRA_ERROR = "error";

    /** The body of the error broadcast's receiver. */
    public static void e(RemoteCameraApi api, RemoteCameraControl.RemoteCameraErrorListener listener, Intent intent) {
        if (listener != null) {
            listener.onError(intent.getStringExtra(EXTRA_ERROR));
        }
    }
}
