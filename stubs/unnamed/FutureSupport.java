// FutureSupport: Guava's package-private base of Futures under a renamed name; it has no members.
package unnamed;

public class FutureSupport {
}
