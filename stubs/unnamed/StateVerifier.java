package unnamed;

// Stand-in for the enum verifier of CacheMode's state, whose numbers are 0 to 2 (CacheMode.getMappedState).
public final class StateVerifier implements IntValidator {
    public static final StateVerifier INSTANCE = new StateVerifier();

    @Override
    public boolean isValid(int number) {
        return number >= 0 && number <= 2;
    }
}
