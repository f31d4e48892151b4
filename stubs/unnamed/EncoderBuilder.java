// EncoderBuilder: replacement for firebase-encoders' encoder builder: the encoder of each registered class.
package unnamed;

import java.util.HashMap;

public final class EncoderBuilder implements EncoderRegistry<EncoderBuilder> {
    public final HashMap<Class, MetadataEncoder> encoders = new HashMap<>();

    @Override
    public EncoderBuilder register(Class type, MetadataEncoder encoder) {
        encoders.put(type, encoder);
        return this;
    }
}
