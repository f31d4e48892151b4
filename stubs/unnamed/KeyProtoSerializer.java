package unnamed;

import java.security.GeneralSecurityException;

// Stand-in for Tink's key serializer function: a key as its proto serialization.
public interface KeyProtoSerializer {
    SerializedProtoKey newChaCha20Poly1305Key(CryptoKey key) throws GeneralSecurityException;
}
