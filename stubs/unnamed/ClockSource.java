// ClockSource: ads SDK Dagger provider type that provides a Clock.
package unnamed;

public interface ClockSource extends SourceHandle {
    @Override
    Clock get();
}
