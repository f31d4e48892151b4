/*
 * Reads the outcome of an already completed future without giving way to interruption, and
 * delivers a listenable future's outcome to a trigger URI registration callback.
 * FutureCallbackRunnable first tries the failure lookup, then waits on the future through
 * getUninterruptibly. Any failure goes to the callback's onFailure. On success the measurement
 * service records the trigger when TRIGGER_URI_TRACKING is enabled, clears its registering flag
 * and moves on to the next trigger.
 */
package unnamed;

import com.google.common.base.Strings;
import android.util.SparseArray;

import com.google.common.util.concurrent.ListenableFuture;

import com.google.android.gms.measurement.internal.zzmu;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class FutureUtil extends FutureSupport
{
    /**
     * Precondition: the future is already done, otherwise IllegalStateException is thrown. The
     * value is discarded; only a failure escapes, as ExecutionException or as an unchecked
     * exception from get.
     */
    public static void getUninterruptibly(final Future future) throws ExecutionException
    {
        if (!future.isDone())
        {
            throw new IllegalStateException(Strings.lenientFormat("Future was expected to be done: %s", future));
        }
        boolean interrupted = false;
        try
        {
            // An interrupt is swallowed and get is retried. Because the future is done, the loop
            // ends, and the saved flag re-interrupts the thread on exit so the caller still sees
            // it.
            while (true)
            {
                try
                {
                    future.get();
                    return;
                }
                catch (InterruptedException e)
                {
                    interrupted = true;
                }
            }
        }
        finally
        {
            if (interrupted)
            {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static final class FutureCallbackRunnable<V> implements Runnable
    {
        public final Future<V> future;
        public final TriggerUriCallback callback;

        public FutureCallbackRunnable(ListenableFuture future, TriggerUriCallback callback)
        {
            this.future = future;
            this.callback = callback;
        }

        @Override
        public final void run() {
            Future<V> future = this.future;
            // A non-null failure from tryGetFailure is delivered without calling get at all.
            if (future instanceof FailureAccess) {
                FailureAccess failureAccess = (FailureAccess) future;
                Throwable failure = failureAccess.tryGetFailure();
                if (failure != null) {
                    this.callback.onFailure(failure);
                    return;
                }
            }
            try {
                getUninterruptibly(this.future);
            } catch (ExecutionException e) {
                this.callback.onFailure(e.getCause());
                return;
            } catch (RuntimeException | Error e2) {
                this.callback.onFailure(e2);
                return;
            }
            TriggerUriCallback registration = this.callback;
            ((MeasurementService) registration.service).prepare();
            // With tracking enabled, two fields of the registration's trigger are stored as key
            // and value in the registered-trigger map, the map is written back, and triggerState
            // is set to 1 before the next trigger is processed.
            if (((MeasurementService) registration.service).getConfig().isEnabled(null, MeasurementFlags.TRIGGER_URI_TRACKING)) {
                SparseArray<Long> details = ((MeasurementService) registration.service).getStore().getRegisteredTriggers();
                details.put(((zzmu) registration.trigger).k, Long.valueOf(((zzmu) registration.trigger).e));
                ((MeasurementService) registration.service).getStore().setRegisteredTriggers(details);
                MeasurementService service = (MeasurementService) registration.service;
                service.registeringTrigger = false;
                service.triggerState = 1;
                service.getLogger().verbose.log("Successfully registered trigger URI", ((zzmu) registration.trigger).a);
                ((MeasurementService) registration.service).processNextTrigger();
                return;
            }
            // With tracking disabled nothing is stored; only the registering flag is cleared
            // before moving on.
            MeasurementService service2 = (MeasurementService) registration.service;
            service2.registeringTrigger = false;
            service2.processNextTrigger();
            ((MeasurementService) registration.service).getLogger().verbose.log("registerTriggerAsync ran. uri", ((zzmu) registration.trigger).a);
        }

        public final String toString() {
            StringHelper helper = new StringHelper(FutureCallbackRunnable.class.getSimpleName());
            TriggerUriCallback registration = this.callback;
            StringHelper.Entry entry = new StringHelper.Entry();
            helper.tail.next = entry;
            helper.tail = entry;
            entry.value = registration;
            return helper.toString();
        }
    }
}
