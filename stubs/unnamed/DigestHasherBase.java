// Replacement for the Google Mobile Ads hasher base that DigestHasher extends (not served): its lock and a fresh digest.
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class DigestHasherBase {
    public final Object lock = new Object();

    // SHA-256 (the 32-byte digest DigestHasher's comment names), or null where the platform lacks it.
    public MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
