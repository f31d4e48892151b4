// Replacement for ConstraintLayout's Dependency under its renamed name: what a wire links to.
package unnamed;

public interface Link {
}
