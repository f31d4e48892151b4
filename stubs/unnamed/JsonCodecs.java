// JsonCodecs: the ads SDK's JSON codecs (stand-in).
package unnamed;

public final class JsonCodecs {
    public static final JsonCodec OBJECT = new JsonCodec() {};
}
