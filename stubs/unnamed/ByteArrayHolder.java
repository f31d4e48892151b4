package unnamed;

// Stand-in for Tink's Bytes: an unchangeable copy of a byte array.
public final class ByteArrayHolder {
    private final byte[] bytes;

    public ByteArrayHolder(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
