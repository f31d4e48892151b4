// SourceHandle: ads SDK Dagger provider type.
package unnamed;

public interface SourceHandle extends ValueSource {
}
