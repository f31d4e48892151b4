package unnamed;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

// Stand-in for Tink's encrypt-then-authenticate AEAD: prefix, then the cipher's output, then a MAC over the associated data, that output and the data's length in bits.
public final class EncryptThenMacAead implements AeadPrimitive {
    private final CtrModeCipher cipher;
    private final PrfBasedMac mac;
    private final int tagSize;
    private final byte[] outputPrefix;

    public EncryptThenMacAead(CtrModeCipher cipher, PrfBasedMac mac, int tagSize, byte[] outputPrefix) {
        this.cipher = cipher;
        this.mac = mac;
        this.tagSize = tagSize;
        this.outputPrefix = outputPrefix;
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] ciphertext = cipher.encrypt(plaintext);
        byte[] tag = mac.computeMac(macInput(associatedData, ciphertext));
        return ByteBuffer.allocate(outputPrefix.length + ciphertext.length + tag.length).put(outputPrefix).put(ciphertext).put(tag).array();
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        int prefixSize = outputPrefix.length;
        if (ciphertext.length < prefixSize + tagSize || !MessageDigest.isEqual(Arrays.copyOf(ciphertext, prefixSize), outputPrefix)) {
            throw new GeneralSecurityException("ciphertext too short or of another key");
        }
        byte[] body = Arrays.copyOfRange(ciphertext, prefixSize, ciphertext.length - tagSize);
        mac.verifyMac(Arrays.copyOfRange(ciphertext, ciphertext.length - tagSize, ciphertext.length), macInput(associatedData, body));
        return cipher.decrypt(body);
    }

    private static byte[] macInput(byte[] associatedData, byte[] ciphertext) {
        byte[] data = associatedData == null ? new byte[0] : associatedData;
        return ByteBuffer.allocate(data.length + ciphertext.length + 8).put(data).put(ciphertext).putLong(data.length * 8L).array();
    }
}
