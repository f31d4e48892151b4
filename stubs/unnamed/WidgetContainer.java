// Replacement for ConstraintLayout's root solver widget (ConstraintWidgetContainer) under its renamed name: holds the measurer its widgets use.
package unnamed;

public class WidgetContainer extends LayoutWidget {
    public MeasureSupport.Callback measurer;
}
