package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

// Stand-in for Tink's HMAC PRF, on the JDK's Mac: the HMAC of the data, cut to the length asked for.
public final class HmacPrf {
    private final String algorithm;
    private final SecretKeySpec key;

    public HmacPrf(String algorithm, SecretKeySpec key) {
        this.algorithm = algorithm;
        this.key = key;
    }

    public byte[] compute(byte[] data, int outputLength) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(key);
        byte[] output = mac.doFinal(data);
        if (outputLength > output.length) {
            throw new GeneralSecurityException("tag size too big");
        }
        return Arrays.copyOf(output, outputLength);
    }
}
