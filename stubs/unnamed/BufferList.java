package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

// Stand-in for AndroidAsync's ByteBufferList: queued buffers and the count of bytes left in them.
public final class BufferList {
    private final ArrayDeque<ByteBuffer> buffers = new ArrayDeque<>();
    public int remaining;

    public static ByteBuffer obtain(int size) {
        return ByteBuffer.allocate(size);
    }

    public void add(ByteBuffer buffer) {
        remaining += buffer.remaining();
        buffers.add(buffer);
    }

    public ByteBuffer remove() {
        ByteBuffer buffer = buffers.remove();
        remaining -= buffer.remaining();
        return buffer;
    }

    public void recycle() {
        buffers.clear();
        remaining = 0;
    }
}
