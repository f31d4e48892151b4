// EncodedMetadata: the encoded form of EventMetadata, named in its encoder registration.
package unnamed;

public final class EncodedMetadata {
}
