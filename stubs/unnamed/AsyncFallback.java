// AsyncFallback: Guava's AsyncFunction under a renamed name: the future to use in place of a failure (the real apply throws Exception, wider than AsyncFunctionAdapter.apply declares).
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface AsyncFallback {
    ListenableFuture apply(Throwable failure);
}
