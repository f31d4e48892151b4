package unnamed;

// Stand-in for protobuf-lite's enum verifier: is a number a known value of an enum.
public interface IntValidator {
    boolean isValid(int number);
}
