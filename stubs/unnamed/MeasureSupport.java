// Replacement for ConstraintLayout's BasicMeasure under its renamed name: a measure request and the callback that answers it.
package unnamed;

public final class MeasureSupport {
    /** Measures a widget as the request says and writes the measured size into the request. */
    public interface Callback {
        void measure(LayoutWidget widget, Request request);
    }

    /** What to measure, and the measured result. */
    public static final class Request {
        public LayoutWidget.SizeBehavior horizontalBehavior;
        public LayoutWidget.SizeBehavior verticalBehavior;
        public int horizontalDimension;
        public int verticalDimension;
        public int measuredWidth;
        public int measuredHeight;
        public int measuredBaseline;
        public boolean measuredHasBaseline;
    }
}
