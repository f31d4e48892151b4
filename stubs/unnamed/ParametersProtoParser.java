package unnamed;

import java.security.GeneralSecurityException;

// Stand-in for Tink's parameters parser function: parameters from their proto serialization.
public interface ParametersProtoParser {
    CryptoParameters parseParameters(SerializedProtoParameters serialization) throws GeneralSecurityException;
}
