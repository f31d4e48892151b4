package unnamed;

import com.google.protobuf.ByteString;

// Stand-in for ByteString's factory, handing on to protobuf-javalite's ByteString.copyFrom.
public final class ProtoBytesFactory {
    public static ProtoBytes copyFrom(byte[] bytes, int offset, int size) {
        return new ProtoBytes(ByteString.copyFrom(bytes, offset, size));
    }
}
