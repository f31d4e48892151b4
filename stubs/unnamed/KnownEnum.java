package unnamed;

// Stand-in for the enum that KnownEnumValidator checks: its values are hidden with its schema, so only number 0, an enum's default, is known.
public enum KnownEnum {
    DEFAULT;

    public static KnownEnum forNumber(int number) {
        return number == 0 ? DEFAULT : null;
    }
}
