package unnamed;

import com.google.protobuf.Internal;

// Stand-in for protobuf-lite's repeated-field list, handing on to protobuf-javalite's ProtobufList type.
public interface ProtoList<E> extends Internal.ProtobufList<E> {
    @Override
    ProtoList<E> mutableCopyWithCapacity(int capacity);
}
