// FutureResult: Guava's ListenableFuture under a renamed name, a settable future handing on to Guava's AbstractFuture.
package unnamed;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

public class FutureResult<V> extends AbstractFuture<V> implements FailureAccess {
    @Override
    public boolean set(V value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable failure) {
        return super.setException(failure);
    }

    @Override
    public boolean setFuture(ListenableFuture<? extends V> future) {
        return super.setFuture(future);
    }

    @Override
    public Throwable tryGetFailure() {
        if (isDone() && !isCancelled()) {
            try {
                Futures.getDone(this);
            } catch (ExecutionException e) {
                return e.getCause();
            }
        }
        return null;
    }
}
