// SignalCollectionException: one of the ads SDK's checked exceptions that a fallback may throw.
package unnamed;

public class SignalCollectionException extends Exception {
}
