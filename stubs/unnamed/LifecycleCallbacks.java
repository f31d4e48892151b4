// LifecycleCallbacks: the ads SDK's activity tracker (stand-in): it records the current activity and keeps the added callbacks.
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Object listenerLock = new Object();
    public final List<ActivityStateListener> listeners = new ArrayList<>();
    public boolean registered;
    public Application application;
    public Long delayMs;
    public Activity activity;

    public void setActivity(Activity activity) {
        synchronized (listenerLock) {
            this.activity = activity;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        setActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (listenerLock) {
            if (this.activity == activity) {
                this.activity = null;
            }
        }
    }
}
