/*
 * Serves two unrelated roles depending on the constructor. With the no-argument constructor it
 * manages one LifecycleCallbacks holder: the holder is created lazily under the lock object,
 * registered with the Application once by initialize, and then used to add and remove listeners
 * and to read the current Activity. With the three-argument constructor, create casts the fields
 * back to a config and a URL and builds a MediaRequest from them. Calling create on a helper built
 * the first way fails its casts, and the lifecycle methods expect the first way.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

// With the three-argument constructor the fields hold request data instead of lifecycle state
public final class ActivityLifecycleHelper implements RequestFactory {

   public final Object lock;

   public Object callbacks;

   public boolean initialized;

   public ActivityLifecycleHelper() {
      this.lock = new Object();
      this.callbacks = null;
      this.initialized = false;
   }

   public ActivityLifecycleHelper(MediaRequestConfig config, String loadUrl, boolean initialized) {
      this.lock = config;
      this.callbacks = loadUrl;
      this.initialized = initialized;
   }

   @Override
   public Request create() {
      // Maps the flag to 1 or 0 and back to a boolean. For example, initialized false gives index
      // 0, so info is null. params is still read from config, so config must be non-null either
      // way.
      int initializedIndex = true != initialized ? 0 : 1;
      MediaRequestConfig config = (MediaRequestConfig) this.lock;
      String loadUrl = (String) this.callbacks;
      boolean includeConfig = initializedIndex != 0;
      MediaRequestConfig info = includeConfig ? config : null;
      RequestParams params = config.params;
      return new MediaRequest(loadUrl, info, params.settings, params.extras, params.options, params.metadata);
   }

   public void addCallback(ActivityCallback callback) {
      synchronized (this.lock) {
         // Creating the holder here lets listeners be added before initialize runs; initialize
         // then reuses this same holder.
         if ((LifecycleCallbacks) this.callbacks == null) {
            this.callbacks = new LifecycleCallbacks();
         }

         LifecycleCallbacks callbacksHolder = (LifecycleCallbacks) this.callbacks;
         synchronized (callbacksHolder.listenerLock) {
            callbacksHolder.listeners.add(callback);
         }
      }
   }

   /**
    * A repeat call returns at once. When no Application can be found, initialized stays false, so
    * a later call with a different context can still register.
    */
   public void initialize(final Context context) {
      synchronized (this.lock) {
         if (initialized) {
            return;
         }

         // Falls back to the given context when getApplicationContext returns null, so a context
         // that is itself an Application still works.
         Context applicationContext = context.getApplicationContext();
         if (applicationContext == null) {
            applicationContext = context;
         }
         final Application application =
                 applicationContext instanceof Application ? (Application) applicationContext : null;
         if (application == null) {
            LogUtil.warn("Can not cast Context to Application");
            return;
         }

         if ((LifecycleCallbacks) this.callbacks == null) {
            this.callbacks = new LifecycleCallbacks();
         }

         LifecycleCallbacks callbacksHolder = (LifecycleCallbacks) this.callbacks;
         // The registered guard keeps the same holder from being registered with the Application
         // twice.
         if (!callbacksHolder.registered) {
            application.registerActivityLifecycleCallbacks(callbacksHolder);
            if (context instanceof Activity) {
               callbacksHolder.setActivity((Activity) context);
            }

            callbacksHolder.application = application;
            callbacksHolder.delayMs = (Long) AdServices.instance.flags.get(Settings.LIFECYCLE_DELAY_MS);
            callbacksHolder.registered = true;
         }
         // Set even when the holder was already registered, so later calls skip all of the work
         // above.
         initialized = true;
      }
   }

   /**
    * Does nothing if no holder has been created yet.
    */
   public void removeCallback(ActivityStateListener callback) {
      synchronized (this.lock) {
         LifecycleCallbacks callbacksHolder = (LifecycleCallbacks) this.callbacks;
         if (callbacksHolder == null) {
            return;
         }

         synchronized (callbacksHolder.listenerLock) {
            callbacksHolder.listeners.remove(callback);
         }
      }
   }

   /**
    * Returns null until addCallback or initialize has created the holder.
    */
   public Activity getActivity() {
      synchronized (this.lock) {
         LifecycleCallbacks callbacksHolder = (LifecycleCallbacks) this.callbacks;
         if (callbacksHolder == null) {
            return null;
         }

         return callbacksHolder.activity;
      }
   }
}
