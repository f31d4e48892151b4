// ValueWrapper: ads SDK stand-in; keeps what it is built from.
package unnamed;

public record ValueWrapper(Object value) {}
