package unnamed;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

// Stand-in for androidx's CallbackToFutureAdapter future: a listenable future that its completer resolves, handing on to Guava's SettableFuture.
public final class CompleterFuture extends ForwardingListenableFuture<Object> {
    public final SettableFuture<Object> delegate = SettableFuture.create();

    public CompleterFuture(FutureCompleter completer) {
    }

    @Override
    protected ListenableFuture<Object> delegate() {
        return delegate;
    }
}
