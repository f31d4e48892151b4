// RequestFailedException: one of the ads SDK's checked exceptions that a fallback may throw.
package unnamed;

public class RequestFailedException extends Exception {
}
