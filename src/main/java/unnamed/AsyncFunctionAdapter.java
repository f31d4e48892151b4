package unnamed;

import com.google.common.base.Preconditions;
import android.os.RemoteException;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;

import org.json.JSONException;

public final class AsyncFunctionAdapter extends FallbackFuture {
    public AsyncFunctionAdapter(ListenableFuture future, Class type, AsyncFallback function) {
        super(future, type, function);
    }

    /**
     * Runs the fallback on the failure. It must return a future, never null. A null result is
     * rejected by Preconditions.checkNotNull with the message below.
     */
    @Override
    public final Object apply(Object function, Throwable throwable) throws RemoteException, IOException, JSONException, SignalCollectionException, JsEvaluationException, AdLoadException, RequestFailedException {
        AsyncFallback asyncFunc = (AsyncFallback) function;
        ListenableFuture result = asyncFunc.apply(throwable);
        Preconditions.checkNotNull(result,
                "AsyncFunction.apply returned null instead of a Future. Did you mean to return immediateFuture(null)? %s", asyncFunc);
        return result;
    }

    @Override
    public final void set(Object outputFuture) {
        // The fallback's future is adopted with setFuture, not stored as a plain value.
        setFuture((ListenableFuture) outputFuture);
    }
}
