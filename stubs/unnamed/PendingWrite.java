package unnamed;

// Stand-in for AndroidAsync's writeAll listener: each time the sink is writable it writes what the sink takes, and ends once all is written.
public final class PendingWrite {
    private final ByteSink sink;
    private final BufferList data;
    private final CompletionCallback callback;

    public PendingWrite(ByteSink sink, BufferList data, CompletionCallback callback) {
        this.sink = sink;
        this.data = data;
        this.callback = callback;
    }

    public void onWritable() {
        sink.write(data);
        if (data.remaining == 0 && callback != null) {
            sink.setWritableListener(null);
            callback.onCompleted(null);
        }
    }
}
