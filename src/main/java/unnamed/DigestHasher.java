/*
 * Turns a space-separated message into a short fingerprint. Each word is hashed with
 * TextUtil.hash32 and packed into input bytes whose width per word shrinks as the word count
 * grows, and those bytes go through the MessageDigest from newDigest.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

public final class DigestHasher extends DigestHasherBase {
    public MessageDigest digest;

    // Folds the hash of each space-separated word into the input bytes and
    // returns at most the first four bytes of their digest.
    public final byte[] hash(String message) {
        byte[] input;
        String[] components = message.split(" ");
        int length = components.length;
        // A single word, including an empty message since split yields one empty component,
        // becomes its full 32-bit hash as 4 little-endian bytes.
        if (length == 1) {
            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(TextUtil.hash32(components[0]));
            input = buffer.array();
        } else if (length < 5) {
            // For three words the input is 6 bytes: word i's key, the low 16 bits of hash32 XOR
            // its upper bits, is stored low byte first at 2i and 2i+1.
            byte[] inputBytes = new byte[(length * 2)];
            for (int i = 0; i < components.length; i++) {
                int hash32 = TextUtil.hash32(components[i]);
                int key = ((char) hash32) ^ (hash32 >> 16);
                inputBytes[i * 2] = (byte) key;
                inputBytes[(i * 2) + 1] = (byte) (key >> 8);
            }
            input = inputBytes;
        } else {
            // From five words on, each word gives one byte, the XOR of its four hash bytes.
            byte[] inputBytes = new byte[length];
            for (int i = 0; i < components.length; i++) {
                int hash32 = TextUtil.hash32(components[i]);
                inputBytes[i] = (byte) (((hash32 & 255) ^ ((hash32 >> 8) & 255)) ^ (((hash32 >> 16) & 255) ^ ((hash32 >> 24) & 255)));
            }
            input = inputBytes;
        }
        synchronized (super.lock) {
            // The digest is fetched again under the base class lock on every call; a null digest
            // yields an empty array.
            this.digest = newDigest();
            MessageDigest digest = this.digest;
            if (digest == null) {
                return new byte[0];
            }
            digest.reset();
            this.digest.update(input);
            byte[] digestResult = this.digest.digest();
            int resultSize = digestResult.length;
            // A 32-byte digest, for example, is cut to its first 4 bytes.
            int reducedSize = resultSize > 4 ? 4 : resultSize;
            byte[] reducedBytes = new byte[reducedSize];
            System.arraycopy(digestResult, 0, reducedBytes, 0, reducedSize);
            return reducedBytes;
        }
    }
}
