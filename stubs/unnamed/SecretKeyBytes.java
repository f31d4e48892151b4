package unnamed;

// Stand-in for Tink's SecretBytes: the bytes of a secret key.
public final class SecretKeyBytes {
    public final ByteArrayHolder value;

    private SecretKeyBytes(ByteArrayHolder value) {
        this.value = value;
    }

    public static SecretKeyBytes copyOf(byte[] bytes) {
        return new SecretKeyBytes(new ByteArrayHolder(bytes));
    }

    public byte[] copyBytes() {
        return value.toByteArray();
    }
}
