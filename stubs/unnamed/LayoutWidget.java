// Replacement for ConstraintLayout's solver widget (ConstraintWidget) under its renamed name: the size, baseline and parent a layout pass reads and writes.
package unnamed;

public class LayoutWidget {
    /** How a dimension is set: fixed, by the content, by the constraints or by the parent. */
    public enum SizeBehavior { FIXED, WRAP_CONTENT, MATCH_CONSTRAINT, MATCH_PARENT }

    public LayoutWidget parent;
    public int width;
    public int height;
    public boolean hasBaseline;
    public int baselineDistance;
    public boolean needsRemeasure;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
