package unnamed;

// Stand-in for AndroidAsync's DataSink: writes what it can take of a list, and calls its listener when writable again.
public interface ByteSink {
    void setWritableListener(PendingWrite listener);

    void write(BufferList data);
}
