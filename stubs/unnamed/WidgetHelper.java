// Replacement for ConstraintLayout's helper widget (HelperWidget) under its renamed name: a widget that holds other widgets.
package unnamed;

public abstract class WidgetHelper extends LayoutWidget {
    public LayoutWidget[] widgets = new LayoutWidget[4];
    public int widgetCount = 0;

    /** Marks the held widgets as needing a new measure. */
    public abstract void markChildrenDirty();
}
