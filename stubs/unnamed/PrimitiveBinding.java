/*
 * Builds a primitive from a key once the key's class matches, casting the factory's result.
 */
package unnamed;

import java.security.GeneralSecurityException;

// Stand-in for Tink's PrimitiveConstructor: makes the primitive of one key class with its factory.
public final class PrimitiveBinding {
    private final PrimitiveFactory factory;
    private final Class<? extends CryptoKey> keyClass;
    private final Class<?> primitiveClass;

    public PrimitiveBinding(PrimitiveFactory factory, Class<? extends CryptoKey> keyClass, Class<?> primitiveClass) {
        this.factory = factory;
        this.keyClass = keyClass;
        this.primitiveClass = primitiveClass;
    }

    public Object constructPrimitive(CryptoKey key) throws GeneralSecurityException {
        if (!keyClass.isInstance(key)) {
            throw new GeneralSecurityException("Key of " + key.getClass().getName() + " is not a " + keyClass.getName());
        }
        return primitiveClass.cast(factory.createHmacPrimitive(key));
    }
}
