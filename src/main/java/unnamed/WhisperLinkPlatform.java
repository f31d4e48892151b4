/*
 * Process-wide registry that starts a shared platform when listeners bind and stops it when the
 * last one unbinds. bindSdk and unbindSdk both hold the singleton's lock while they update the
 * listener set and platformState, and they hand start, stop and connect work to TaskExecutor
 * instead of running it inline. ListenerNotifier sends one event to every registered listener.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class WhisperLinkPlatform {
    /**
     * Set to the application's package name on each bindSdk; used only in log lines here.
     */
    public String packageName = "";
    /**
     * Guards bindSdk and unbindSdk as whole operations; connect locks the instance itself, a
     * separate monitor, and is called while this lock is held.
     */
    public Object lock = new Object();
    /**
     * Raw state value starting at 1, which unbindSdk treats as stopped; bindSdk branches on
     * EnumOrdinals.ordinal of it instead.
     */
    public int platformState = 1;
    /**
     * Copy-on-write, so ListenerNotifier can iterate while bind and unbind change the set, seeing
     * a snapshot.
     */
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public WhisperLinkPlatform() {
        new EmptyMarker();
    }

    /**
     * Returns true when it starts the platform, finds it already starting, or finds it started and
     * queues a connect; false on an unrecognized state or when setup throws. Null arguments throw
     * before any locking.
     */
    public static boolean bindSdk(Context context, WhisperLinkPlatformListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("WhisperLinkPlatformListener cannot be null");
        }
        // The holder class creates the shared instance once, on first access.
        WhisperLinkPlatform platform = InstanceHolder.instance;
        Context appContext = context.getApplicationContext();
        boolean result = false;
        synchronized (platform.lock) {
            platform.packageName = appContext.getPackageName();
            Log2.debug("WhisperLinkPlatform", "bindSdk: app=" + platform.packageName, null);
            PlatformContext config = new PlatformContext(appContext);
            try {
                // Binding the same listener twice leaves a single entry.
                if (!platform.listeners.contains(listener)) {
                    platform.listeners.add(listener);
                }
                // 0 = stopped, 1 = starting, 2 = started
                int state = EnumOrdinals.ordinal(platform.platformState);
                if (state != 0) {
                    if (state != 1) {
                        if (state == 2) {
                            Log2.info("WhisperLinkPlatform", "bindSdk: already started", null);
                            // Since the start already happened, this late listener gets its own
                            // onConnected queued.
                            platform.connect(listener);
                            result = true;
                        } else {
                            Log2.error("WhisperLinkPlatform", "bindSdk: unrecognized platform state:" + PlatformStates.toName(platform.platformState), null);
                        }
                    } else {
                        Log2.info("WhisperLinkPlatform", "bindSdk: already is starting", null);
                        result = true;
                    }
                } else {
                    Log2.info("WhisperLinkPlatform", "bindSdk: starting platform", null);
                    // The state changes before the start is submitted, so a bindSdk that takes the
                    // lock next will not submit a second start.
                    platform.platformState = 2;
                    TaskExecutor.submit("WhisperLinkPlatform_start", new PlatformStartTask(platform, config));
                    result = true;
                }
            } catch (Exception exception) {
                Log2.error("WhisperLinkPlatform", "bindSdk: error initializing PlatformManager.", exception);
                // Resetting to 1 lets a later bindSdk retry the start; the listener added above
                // stays in the set and result stays false.
                platform.platformState = 1;
            }
            Log2.debug("WhisperLinkPlatform", "bindSdk: done, result=" + result, null);
        }
        return result;
    }

    /**
     * Throws if the listener was never bound; otherwise removes it and, unless the state is 1,
     * stops the platform once the set is empty. The result is only logged.
     */
    public static void unbindSdk(WhisperLinkPlatformListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("WhisperLinkPlatformListener cannot be null");
        }
        WhisperLinkPlatform platform = InstanceHolder.instance;
        synchronized (platform.lock) {
            Log2.debug("WhisperLinkPlatform", "unbindSdk: app=" + platform.packageName, null);
            if (!platform.listeners.contains(listener)) {
                throw new IllegalArgumentException("Given listener is not currently bound to WhisperPlay.");
            }
            boolean result = false;
            try {
                platform.listeners.remove(listener);
                int state = platform.platformState;
                if (state == 1) {
                    Log2.info("WhisperLinkPlatform", "unbindSdk: already stopped", null);
                    result = true;
                } else {
                    // The platform is stopped once the last listener is gone
                    if (platform.listeners.isEmpty()) {
                        Log2.info("WhisperLinkPlatform", "unbindSdk: stopping platform", null);
                        // As in bindSdk, the state changes before the stop task is queued.
                        platform.platformState = 1;
                        TaskExecutor.submit("WhisperLinkPlatform_stop", new PlatformStopTask());
                    }
                    result = true;
                }
            } catch (Exception exception) {
                Log2.error("WhisperLinkPlatform", "unbindSdk: Failed to stop platform.", exception);
                result = false;
            }
            Log2.debug("WhisperLinkPlatform", "unbindSdk: done, result=" + result, null);
        }
    }

    public final static class InstanceHolder {
        public static final WhisperLinkPlatform instance = new WhisperLinkPlatform();
    }

    /**
     * Queues onConnected for one listener on TaskExecutor instead of calling it on the binding
     * thread.
     */
    public final synchronized void connect(WhisperLinkPlatformListener listener) {
        TaskExecutor.submit("WhisperLinkPlatform_cnct", new ConnectTask(listener));
    }

    public final class ListenerNotifier implements Runnable {
        public final int eventType;

        /**
         * Event types 1 to 4 select onConnected, onDisconnected, onConnectFailed and
         * onDisconnectFailed; any other value calls nothing.
         */
        public ListenerNotifier(int eventType, int unused) {
            this.eventType = eventType;
        }

        @Override
        public final void run() {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WhisperLinkPlatformListener listener = (WhisperLinkPlatformListener) iterator.next();
                try {
                    switch (this.eventType) {
                        case 1:
                            listener.onConnected();
                            break;
                        case 2:
                            listener.onDisconnected();
                            break;
                        case 3:
                            listener.onConnectFailed();
                            break;
                        case 4:
                            listener.onDisconnectFailed();
                            break;
                    }
                } catch (Exception exception) {
                    // An exception from one listener is logged and the loop goes on to the rest.
                    Log2.error("WhisperLinkPlatform", "WhisperLinkPlatformListener error", exception);
                }
            }
        }
    }
}
