package unnamed;

import com.google.protobuf.Internal;

// Stand-in for the enum verifier of the kinds in CacheSnapshot's messages.
public final class TypeCodeVerifier implements Internal.EnumVerifier {
    public static final TypeCodeVerifier INSTANCE = new TypeCodeVerifier();

    @Override
    public boolean isInRange(int number) {
        return TypeCodes.forValue(number) != 0;
    }
}
