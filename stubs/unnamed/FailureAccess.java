// FailureAccess: Guava's InternalFutureFailureAccess under a renamed name: a done future's failure, read without waiting.
package unnamed;

public interface FailureAccess {
    Throwable tryGetFailure();
}
