// ValueFactory: ads SDK Dagger provider type.
package unnamed;

public interface ValueFactory extends ValueSource {
}
