// Replacement for ConstraintLayout's helper-references run (HelperReferences) under its renamed name: a run where time traversals stop.
package unnamed;

public class StartNode extends RunNode {
}
