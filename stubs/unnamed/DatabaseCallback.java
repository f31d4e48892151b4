// DatabaseCallback: the ads SDK's work run against an open database.
package unnamed;

public interface DatabaseCallback {
    Object apply(Object database);
}
