// CachedSource: ads SDK Dagger provider type.
package unnamed;

public interface CachedSource extends InstanceSource {
}
