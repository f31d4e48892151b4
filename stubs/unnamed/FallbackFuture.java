// FallbackFuture: Guava's catching future under a renamed name: the input's outcome, or on a failure of the given type the fallback's, handed on to Guava.
package unnamed;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

public abstract class FallbackFuture extends ForwardingListenableFuture<Object> {
    private final FutureResult<Object> result = new FutureResult<>();

    public FallbackFuture(FutureResult input, Class type, Object fallback) {
        input.addListener(() -> {
            Throwable failure = input.tryGetFailure();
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

    public final void setFuture(FutureResult future) {
        result.setFuture(future);
    }

    @Override
    protected final ListenableFuture<Object> delegate() {
        return result;
    }
}
