// FallbackFuture: Guava's catching future under a renamed name: the input's outcome, or on a failure of the given type the fallback's, handed on to Guava (the real class is package-private).
package unnamed;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.ExecutionException;

public abstract class FallbackFuture extends ForwardingListenableFuture<Object> {
    private final SettableFuture<Object> result = SettableFuture.create();

    public FallbackFuture(ListenableFuture input, Class type, Object fallback) {
        // The fallback always runs through the direct executor on whatever thread completes the
        // input, where Guava's catching future runs it on the executor it is given.
        input.addListener(() -> {
            Throwable failure = failureOf(input);
            if (!type.isInstance(failure)) {
                result.setFuture(input);
                return;
            }
            try {
                set(apply(fallback, failure));
            } catch (Exception e) {
                result.setException(e);
            }
        }, MoreExecutors.directExecutor());
    }

    public abstract Object apply(Object fallback, Throwable failure) throws Exception;

    public abstract void set(Object value);

    public final void setFuture(ListenableFuture future) {
        result.setFuture(future);
    }

    private static Throwable failureOf(ListenableFuture input) {
        if (input.isCancelled()) {
            return null;
        }
        try {
            Futures.getDone(input);
            return null;
        } catch (ExecutionException e) {
            return e.getCause();
        }
    }

    @Override
    protected final ListenableFuture<Object> delegate() {
        return result;
    }
}
