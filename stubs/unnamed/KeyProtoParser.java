package unnamed;

import java.security.GeneralSecurityException;

// Stand-in for Tink's key parser function: a key from its proto serialization.
public interface KeyProtoParser {
    CryptoKey parseKey(SerializedProtoKey serialization) throws GeneralSecurityException;
}
