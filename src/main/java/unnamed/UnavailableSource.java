/*
 * A SourceProvider whose three methods never return normally, so no source, readiness flag or
 * count can be obtained.
 */
package unnamed;

// Every member throws a NullPointerException.
public final class UnavailableSource implements SourceProvider
{
    @Override
    public final SourceDescriptor getSource() {
        throw null;
    }
    
    @Override
    public final boolean isReady() {
        throw null;
    }
    
    @Override
    public final int getCount() {
        throw null;
    }
}
