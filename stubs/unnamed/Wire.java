// Replacement for ConstraintLayout's DependencyNode under its renamed name: one end of a run, at an offset, with the links that depend on it.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Wire implements Link {
    public final RunNode owner;
    public final List<Link> links = new ArrayList<>();
    public int offset;

    public Wire(RunNode owner) {
        this.owner = owner;
    }
}
