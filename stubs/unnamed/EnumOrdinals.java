// Enum ordinal helper (missing piece): the ordinal of a 1-based enum value.
package unnamed;

public final class EnumOrdinals {
    public static int ordinal(int value) { return value - 1; }
}
