// Replacement for ConstraintLayout's dependency-graph run (WidgetRun) under its renamed name: a widget's span between its start and end wires.
package unnamed;

public class RunNode {
    public Wire startWire = new Wire(this);
    public Wire endWire = new Wire(this);
    /** The resolved size of the span. */
    public long dimension;

    public long length() {
        return dimension;
    }
}
