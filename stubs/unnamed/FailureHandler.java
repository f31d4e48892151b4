package unnamed;

// Stand-in for a callback that rethrows a failure.
public interface FailureHandler {
    Object rethrow(RethrownFailure failure);
}
