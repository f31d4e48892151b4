// FlagValuesImpl: stand-in for the measurement flag values: no flag service is reached, so the flag reads as off.
package unnamed;

public final class FlagValuesImpl implements FlagValues {
    @Override
    public boolean isEnabled() {
        return false;
    }
}
