package unnamed;

// Stand-in for Tink's serializer and parser registrations, which nothing here looks up.
public final class SerializationBinding {
}
