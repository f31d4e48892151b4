package unnamed;

// Stand-in for the class that Deferred.asListenableFuture tags its completer with.
public final class DeferredFutureAdapter {
}
