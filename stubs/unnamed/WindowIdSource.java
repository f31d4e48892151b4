// Replacement for androidx.transition's package-private WindowIdImpl under its renamed name: a window's identity.
package unnamed;

public interface WindowIdSource {
}
