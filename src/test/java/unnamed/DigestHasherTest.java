/*
 * Checks DigestHasher against a reference built here, the first four bytes of a SHA-256 digest
 * over bytes taken from each word's hash32. One word feeds all four hash bytes, two words give two
 * bytes each, and five words give one folded byte each.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import java.security.MessageDigest;
import java.util.Arrays;
import org.junit.Test;

public class DigestHasherTest {
    private static byte[] digest(byte... input) throws Exception {
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(input), 4);
    }

    /**
     * XORs the low 16 bits of the hash with its sign-extended upper half; the test uses only the
     * low two bytes of the result.
     */
    private static int key(String word) {
        int hash = TextUtil.hash32(word);
        return (char) hash ^ (hash >> 16);
    }

    /**
     * XORs the four bytes of the hash down into one byte.
     */
    private static byte folded(String word) {
        int hash = TextUtil.hash32(word);
        return (byte) (hash ^ (hash >> 8) ^ (hash >> 16) ^ (hash >> 24));
    }

    @Test
    public void hashesOneWordAFewWordsAndManyWords() throws Exception {
        DigestHasher hasher = new DigestHasher();
        int one = TextUtil.hash32("remote");
        assertArrayEquals(digest((byte) one, (byte) (one >> 8), (byte) (one >> 16), (byte) (one >> 24)), hasher.hash("remote"));
        int a = key("play"), b = key("pause");
        assertArrayEquals(digest((byte) a, (byte) (a >> 8), (byte) b, (byte) (b >> 8)), hasher.hash("play pause"));
        assertArrayEquals(digest(folded("a"), folded("b"), folded("c"), folded("d"), folded("e")), hasher.hash("a b c d e"));
    }
}
