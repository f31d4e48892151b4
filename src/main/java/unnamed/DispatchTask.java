/*
 * Runnable whose taskType chooses one of three actions: 0 runs a PendingTask, 1 moves a
 * SessionTracker's pending value into current, and any other value disconnects a measurement
 * service client. The target must be of the type that taskType expects, or a ClassCastException is
 * thrown.
 */
package unnamed;

import android.content.ComponentName;

public final class DispatchTask implements Runnable {
    public final int taskType;
    public final Object target;

    public DispatchTask(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                ((PendingTask) target).execute();
                return;
            case 1:
                SessionTracker tracker = (SessionTracker) target;
                tracker.current = tracker.pending;
                return;
            default:
                MeasurementServiceClient app = ((ClientRef) target).client;
                ComponentName componentName = new ComponentName(((ClientRef) target).client.context(), "com.google.android.gms.measurement.AppMeasurementService");
                // The thread is checked before service is read; disconnect is logged and handled
                // only if a service was set.
                app.checkThread();
                if (app.service != null) {
                    app.service = null;
                    app.logger().verbose.log("Disconnected from device MeasurementService", componentName);
                    app.checkThread();
                    app.handleDisconnect();
                    return;
                }
                return;
        }
    }
}
