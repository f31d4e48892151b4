package unnamed;

// Stand-in for the kind enum of CacheSnapshot's messages, as an ordinal + 1 (0 for an unknown number): its values are hidden with the schema, so only number 0, an enum's default, is known.
public final class TypeCodes {
    public static int forValue(int number) {
        return number == 0 ? 1 : 0;
    }
}
