/*
 * Widget container helper that measures children through a measurer callback and flags children
 * for remeasurement. measureChild fills a shared Request, lets the callback measure the child, and
 * then copies width, height and baseline back onto the child.
 */
package unnamed;

public class LayoutPass extends WidgetHelper {
    public int paddingTop = 0;
    public int paddingBottom = 0;
    public int paddingLeft = 0;
    public int paddingRight = 0;
    public int paddingStart = 0;
    public int paddingEnd = 0;
    public boolean solverCallNeeded = false;
    public int measuredWidth = 0;
    public int measuredHeight = 0;
    /**
     * One Request object is reused for every measureChild call, so its results hold only until the
     * next call.
     */
    public MeasureSupport.Request measure = new MeasureSupport.Request();
    public MeasureSupport.Callback measurer = null;

    public void onLayout(int i, int i2, int i3, int i4) {
    }

    public final void measureChild(LayoutWidget widget, LayoutWidget.SizeBehavior horizontalBehavior, int horizontalDimension, LayoutWidget.SizeBehavior verticalBehavior, int verticalDimension) {
        MeasureSupport.Callback callback;
        // walk up to the nearest container that provides a measurer
        while (true) {
            // A measurer taken from the parent container is stored in this.measurer, so later
            // calls find it on the first check.
            callback = this.measurer;
            if (callback != null) {
                break;
            }
            LayoutWidget parentWidget = this.parent;
            if (parentWidget == null) {
                break;
            }
            this.measurer = ((WidgetContainer) parentWidget).measurer;
        }
        this.measure.horizontalBehavior = horizontalBehavior;
        this.measure.verticalBehavior = verticalBehavior;
        this.measure.horizontalDimension = horizontalDimension;
        this.measure.verticalDimension = verticalDimension;
        callback.measure(widget, this.measure);
        widget.setWidth(this.measure.measuredWidth);
        widget.setHeight(this.measure.measuredHeight);
        widget.hasBaseline = this.measure.measuredHasBaseline;
        // baselineDistance takes the measured baseline and hasBaseline then becomes whether it is
        // positive, so a baseline of 0 gives false and 12 gives true.
        widget.hasBaseline = (widget.baselineDistance = this.measure.measuredBaseline) > 0;
    }

    @Override
    public final void markChildrenDirty() {
        // Only the first widgetCount slots are visited, and null slots are skipped.
        int count = this.widgetCount;
        for (int i = 0; i < count; i++) {
            LayoutWidget child = this.widgets[i];
            if (child != null) {
                child.needsRemeasure = true;
            }
        }
    }
}
