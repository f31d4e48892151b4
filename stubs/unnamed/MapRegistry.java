// MapRegistry: ads SDK stand-in; keeps what it is built from.
package unnamed;

import java.util.Map;

public record MapRegistry(Map map) {}
