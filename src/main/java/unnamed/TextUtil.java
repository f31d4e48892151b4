/*
 * Static string helpers: a 32-bit hash of a string's UTF-8 bytes, a builder append helper, and a
 * word splitter. The splitter walks the text by code point, grouping letters, digits, combining
 * marks and optionally apostrophes into words, while each CJK, kana or Hangul letter becomes a
 * word of its own.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class TextUtil {

    // MurmurHash3 (x86, 32-bit) of the UTF-8 bytes, seed 0
    public static int hash32(String key) {
        byte[] data;
        int tail = 0;
        try {
            // Falls back to the platform default charset only if UTF-8 is reported as unsupported.
            data = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            data = key.getBytes();
        }
        int length = data.length;
        int m = -862048943;
        int h = 0;
        // lt is the number of whole 4-byte blocks; length 10 gives two blocks and a 2-byte tail.
        int lt = length >> 2;
        for (int i = 0; i < lt; i++) {
            int i2 = i * 4;
            // Bytes are read little-endian; the top byte needs no mask because its sign-extension
            // bits are shifted out past bit 31.
            int k = (data[i2 + 0] & 255) | ((data[i2 + 1] & 255) << 8) | ((data[i2 + 2] & 255) << 16) | (data[i2 + 3] << 24);
            int k2 = k * m;
            h ^= ((k2 >>> 17) | (k2 << 15)) * 461845907;
            // Rotate left by 13, then multiply by 5 and add the constant, as the block mix
            // requires.
            h = (((h >>> 19) | (h << 13)) * 5) + (-430675100);
        }
        // Fall-through is intentional: the tail bytes accumulate in tail before one mix. For
        // example, length 7 gives one block and a 3-byte tail.
        switch (length % 4) {
            case 3:
                tail = 0 ^ ((data[(lt << 2) + 2] & 255) << 16);
            case 2:
                tail ^= (data[(lt << 2) + 1] & 255) << 8;
            case 1:
                int ky = tail ^ (data[lt << 2] & 255);
                int ky2 = ky * (-862048943);
                h ^= ((ky2 >>> 17) | (ky2 << 15)) * 461845907;
                break;
        }
        // Mixing in the length and the shift-multiply steps spreads every input bit over the
        // result; an empty string skips the loop and tail and returns 0.
        h ^= length;
        int h2 = h ^ (h >>> 16);
        int h3 = h2 * (-2048144789);
        int h4 = h3 ^ (h3 >>> 13);
        int h5 = h4 * (-1028477387);
        return h5 ^ (h5 >>> 16);
    }

    /** Appends both strings to the builder and returns its text. */
    public static String appendAll(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /**
     * Returns null for null text and an empty array for empty text.
     */
    public static String[] splitWords(String text, boolean includeApostrophe) {
        if (text == null) {
            return null;
        }
        List<String> words = new ArrayList<>();
        char[] characters = text.toCharArray();
        boolean inWord = false;
        int start = 0;
        int i = 0;
        while (i < text.length()) {
            // Reads from the char array but bounds by text.length(); both have the same length.
            int cp = Character.codePointAt(characters, i);
            int charCount = Character.charCount(cp);
            boolean isLanguageNonStop = Character.isLetter(cp);
            if (isLanguageNonStop) {
                Character.UnicodeBlock block = Character.UnicodeBlock.of(cp);
                // True only for letters in the listed CJK, kana and Hangul blocks and the two
                // halfwidth ranges 65382 to 65437 and 65441 to 65500.
                isLanguageNonStop = block.equals(Character.UnicodeBlock.BOPOMOFO) || block.equals(Character.UnicodeBlock.BOPOMOFO_EXTENDED) || block.equals(Character.UnicodeBlock.CJK_COMPATIBILITY) || block.equals(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) || block.equals(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT) || block.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) || block.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) || block.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B) || block.equals(Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS) || block.equals(Character.UnicodeBlock.HANGUL_JAMO) || block.equals(Character.UnicodeBlock.HANGUL_SYLLABLES) || block.equals(Character.UnicodeBlock.HIRAGANA) || block.equals(Character.UnicodeBlock.KATAKANA) || block.equals(Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS) || (cp >= 65382 && cp <= 65437) || (cp >= 65441 && cp <= 65500);
            }
            // Such a character closes any open word and is added alone; "ab漢c" gives "ab", "漢",
            // "c".
            if (isLanguageNonStop) {
                if (inWord) {
                    words.add(new String(characters, start, i - start));
                }
                words.add(new String(characters, i, charCount));
                inWord = false;
            } else if (Character.isLetterOrDigit(cp) || Character.getType(cp) == Character.NON_SPACING_MARK || Character.getType(cp) == Character.COMBINING_SPACING_MARK) {
                if (!inWord) {
                    start = i;
                }
                inWord = true;
            } else if (includeApostrophe && Character.charCount(cp) == 1 && Character.toChars(cp)[0] == '\'') {
                if (!inWord) {
                    start = i;
                }
                inWord = true;
            } else {
                if (inWord) {
                    words.add(new String(characters, start, i - start));
                }
                inWord = false;
            }
            i += charCount;
        }
        // Flushes a word that runs to the end of the text, which no separator closed.
        if (inWord) {
            words.add(new String(characters, start, i - start));
        }
        return words.toArray(new String[words.size()]);
    }
}
