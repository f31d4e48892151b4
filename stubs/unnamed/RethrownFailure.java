package unnamed;

// Stand-in for the failure that FailureHandler rethrows.
public class RethrownFailure extends Exception {
    public RethrownFailure(String message) {
        super(message);
    }
}
