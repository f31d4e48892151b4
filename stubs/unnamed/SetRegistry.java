// SetRegistry: ads SDK stand-in; keeps what it is built from.
package unnamed;

import java.util.Set;

public record SetRegistry(Set set) {}
