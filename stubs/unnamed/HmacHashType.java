package unnamed;

// Stand-in for Tink's HMAC hash types; each name completes a JDK "Hmac" algorithm name.
public enum HmacHashType {
    SHA1,
    SHA224,
    SHA256,
    SHA384,
    SHA512
}
