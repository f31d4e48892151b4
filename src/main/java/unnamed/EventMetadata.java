/*
 * Abstract value type for event metadata: session ID, package name, event type, a long timestamp
 * and a value string. When the class loads, MetadataEncoder is registered for both EventMetadata
 * and EncodedMetadata on a new EncoderBuilder.
 */
package unnamed;

import com.google.auto.value.AutoValue;

/**
 * Event metadata, registered with {@link MetadataEncoder}.
 **/
@AutoValue
public abstract class EventMetadata {
    public static final int version;

    static {
        version = 0;
        EncoderRegistry<EncoderBuilder> registry = new EncoderBuilder();
        registry.register(EventMetadata.class, MetadataEncoder.INSTANCE);
        registry.register(EncodedMetadata.class, MetadataEncoder.INSTANCE);
    }

    public abstract String getSessionId();

    public abstract String getPackageName();

    public abstract String getEventType();

    public abstract long getTimestamp();

    public abstract String getValue();

    /**
     * Builder for the {@link EventMetadata} class.
     */
    @AutoValue.Builder
    public abstract static class EventMetadataBuilder {
    }
}
