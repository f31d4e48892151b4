/*
 * Adapter whose receiver and argument are cast according to the interface method that runs. As a
 * broadcast listener it forwards the intent and an error listener to RemoteCameraApi.e. As a
 * transaction block it records, for each map entry, a dropped-event count under the entry's key
 * with the INVALID_PAYLOD reason.
 */
package unnamed;

import android.content.Intent;

import com.connectsdk.service.capability.RemoteCameraControl;
import com.connectsdk.service.webos.lgcast.common.utils.LocalBroadcastEx;
import com.connectsdk.service.webos.lgcast.remotecamera.api.RemoteCameraApi;

import java.util.Map;
import java.util.Set;

public final class RemoteCameraListener implements LocalBroadcastEx.BroadcastListener, TransactionGuard.Block {

    /**
     * Typed as Object so one instance can serve either role; the values passed in must match the
     * role the caller uses.
     */
    public final Object receiver;

    public final Object argument;

    public RemoteCameraListener(Object receiver, Object argument) {
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void onReceive(Intent intent) {
        RemoteCameraControl.RemoteCameraErrorListener errorListener = (RemoteCameraControl.RemoteCameraErrorListener) this.argument;
        RemoteCameraApi.e((RemoteCameraApi) this.receiver, errorListener, intent);
    }

    @Override
    public final Object execute() {
        EventUploader uploader = (EventUploader) this.receiver;
        Map counts = (Map) this.argument;
        uploader.getClass();
        for (Map.Entry entry : (Set<Map.Entry>) counts.entrySet()) {
            uploader.eventStore.recordDropped(((Integer) entry.getValue()).intValue(), DroppedEvent.Reason.INVALID_PAYLOD, (String) entry.getKey());
        }
        return null;
    }
}
