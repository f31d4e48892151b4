// EncoderRegistry: firebase-encoders' EncoderConfig under a renamed name: an encoder registered for a class.
package unnamed;

public interface EncoderRegistry<T> {
    T register(Class type, MetadataEncoder encoder);
}
