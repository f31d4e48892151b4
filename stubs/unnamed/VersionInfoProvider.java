// VersionInfoProvider: ads SDK Dagger provider type for the version info.
package unnamed;

public interface VersionInfoProvider extends VersionInfoBinding {
}
