package unnamed;

import com.google.protobuf.Internal;

// Stand-in for the enum verifier of CacheMode's state, whose numbers are 0 to 2 (CacheMode.getMappedState).
public final class StateVerifier implements Internal.EnumVerifier {
    public static final StateVerifier INSTANCE = new StateVerifier();

    @Override
    public boolean isInRange(int number) {
        return number >= 0 && number <= 2;
    }
}
