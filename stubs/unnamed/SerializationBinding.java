package unnamed;

// Stand-in for Tink's serializer and parser registrations: the function that serializes or parses one type.
public final class SerializationBinding {
    public final Object function;

    public SerializationBinding(Object function) {
        this.function = function;
    }
}
