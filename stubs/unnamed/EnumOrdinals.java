package unnamed;

// Stand-in for the ordinal of an enum passed as its ordinal + 1.
public final class EnumOrdinals {
    public static int ordinal(int value) {
        return value - 1;
    }
}
