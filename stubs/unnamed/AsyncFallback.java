// AsyncFallback: Guava's AsyncFunction under a renamed name: the future to use in place of a failure.
package unnamed;

public interface AsyncFallback {
    FutureResult apply(Throwable failure);
}
