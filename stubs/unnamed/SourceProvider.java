// SourceProvider: a source provider type (UnavailableSource fills it).
package unnamed;

public interface SourceProvider {
    SourceDescriptor getSource();

    boolean isReady();

    int getCount();
}
