package unnamed;

// Stand-in for the enum verifier of the kinds in CacheSnapshot's messages.
public final class TypeCodeVerifier implements IntValidator {
    public static final TypeCodeVerifier INSTANCE = new TypeCodeVerifier();

    @Override
    public boolean isValid(int number) {
        return TypeCodes.forValue(number) != 0;
    }
}
