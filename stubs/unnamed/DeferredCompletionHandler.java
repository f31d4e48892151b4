package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Deferred;

// Stand-in for the completion handler of Deferred.asListenableFuture: hands the Deferred's value, failure or cancellation to the completer.
public final class DeferredCompletionHandler implements Function1<Throwable, Unit> {
    private final FutureCompleter completer;
    private final Deferred<?> deferred;

    public DeferredCompletionHandler(FutureCompleter completer, Deferred<?> deferred) {
        this.completer = completer;
        this.deferred = deferred;
    }

    @Override
    public Unit invoke(Throwable cause) {
        if (cause == null) {
            completer.set(deferred.getCompleted());
        } else if (cause instanceof CancellationException) {
            completer.setCancelled();
        } else {
            completer.setException(cause);
        }
        return Unit.INSTANCE;
    }
}
