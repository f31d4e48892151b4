package unnamed;

import java.security.GeneralSecurityException;

// Stand-in for Tink's primitive constructor function: a primitive from a key.
public interface PrimitiveFactory {
    Object createHmacPrimitive(CryptoKey key) throws GeneralSecurityException;
}
