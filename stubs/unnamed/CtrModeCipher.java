package unnamed;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Stand-in for Tink's AES-CTR cipher, on the JDK's AES/CTR/NoPadding: a random IV of ivSize bytes (the counter block's start) leads the ciphertext.
public final class CtrModeCipher {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final SecretKeySpec key;
    private final int ivSize;

    /**
     * No IV size check here; Tink's AES-CTR cipher throws for IV sizes outside 12 to 16 bytes.
     */
    public CtrModeCipher(byte[] key, int ivSize) {
        this.key = new SecretKeySpec(key, "AES");
        this.ivSize = ivSize;
    }

    public byte[] encrypt(byte[] plaintext) throws GeneralSecurityException {
        byte[] iv = new byte[ivSize];
        RANDOM.nextBytes(iv);
        byte[] ciphertext = Arrays.copyOf(iv, ivSize + plaintext.length);
        cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plaintext, 0, plaintext.length, ciphertext, ivSize);
        return ciphertext;
    }

    public byte[] decrypt(byte[] ciphertext) throws GeneralSecurityException {
        if (ciphertext.length < ivSize) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        return cipher(Cipher.DECRYPT_MODE, ciphertext).doFinal(ciphertext, ivSize, ciphertext.length - ivSize);
    }

    private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, key, new IvParameterSpec(Arrays.copyOf(Arrays.copyOf(iv, ivSize), 16)));
        return cipher;
    }
}
