// FlagValues: measurement flag values (stand-in type).
package unnamed;

public interface FlagValues {
    boolean isEnabled();
}
