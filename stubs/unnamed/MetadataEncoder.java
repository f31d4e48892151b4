// MetadataEncoder: the event metadata encoder of the Firebase copies; only its instance is used.
package unnamed;

public final class MetadataEncoder {
    public static final MetadataEncoder INSTANCE = new MetadataEncoder();
}
