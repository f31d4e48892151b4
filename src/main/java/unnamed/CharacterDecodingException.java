/*
 * Checked exception that carries an integer error code; the constructor that wraps a
 * CharacterCodingException keeps it as the cause and fixes the code at 1007.
 */
package unnamed;

import java.nio.charset.CharacterCodingException;

public class CharacterDecodingException extends Exception {
    private static final long serialVersionUID = 3731842424390998726L;
    /**
     * Public and final, so each constructor must assign it exactly once.
     */
    public final int errorCode;

    public CharacterDecodingException(int errorCode) {
        this.errorCode = errorCode;
    }

    public CharacterDecodingException(int errorCode, String mesg) {
        super(mesg);
        this.errorCode = errorCode;
    }

    public CharacterDecodingException(CharacterCodingException e) {
        super(e);
        this.errorCode = 1007;
    }
}
