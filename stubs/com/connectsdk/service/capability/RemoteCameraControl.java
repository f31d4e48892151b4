// Stand-in for the Connect SDK's RemoteCameraControl (LG Cast): the error callback of a phone camera shown on the TV.
package com.connectsdk.service.capability;

public interface RemoteCameraControl {
    interface RemoteCameraErrorListener {
        void onError(String error);
    }
}
