package unnamed;

// Stand-in for androidx's CallbackToFutureAdapter.Completer: resolves its future with a value, a failure or a cancellation.
public final class FutureCompleter {
    public CompleterFuture future;
    public Object tag;

    public boolean set(Object value) {
        return future.delegate.set(value);
    }

    public boolean setException(Throwable failure) {
        return future.delegate.setException(failure);
    }

    public boolean setCancelled() {
        return future.delegate.cancel(true);
    }
}
