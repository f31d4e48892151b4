package unnamed;

// Stand-in for protobuf's byte-sequence view that the text escaper reads.
public interface ByteSequence {
    int size();

    byte byteAt(int index);
}
