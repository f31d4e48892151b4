// ViewSet: the set type IntersectionSet views (Guava's set view, under a renamed name): a hash set its caller fills and changes.
package unnamed;

import java.util.HashSet;

public class ViewSet extends HashSet {
}
