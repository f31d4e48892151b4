// FailureAccess: Guava's InternalFutureFailureAccess under a renamed name: a done future's failure, read without waiting (the real method is protected, so the copy's call needs this type).
package unnamed;

public interface FailureAccess {
    Throwable tryGetFailure();
}
