// RequestClock: ads SDK stand-in clock of one request; it holds nothing and no member is called on it.
package unnamed;

public record RequestClock() {
}
