// NetworkClient: ads SDK stand-in type; no member is called on it.
package unnamed;

public interface NetworkClient {
}
