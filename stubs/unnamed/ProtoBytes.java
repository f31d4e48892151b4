package unnamed;

import com.google.protobuf.ByteString;

// Stand-in for protobuf's ByteString, handing on to protobuf-javalite's ByteString.
public final class ProtoBytes implements ByteSequence {
    static final ProtoBytes EMPTY = new ProtoBytes(ByteString.EMPTY);
    final ByteString bytes;

    ProtoBytes(ByteString bytes) {
        this.bytes = bytes;
    }

    @Override
    public int size() {
        return bytes.size();
    }

    @Override
    public byte byteAt(int index) {
        return bytes.byteAt(index);
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
