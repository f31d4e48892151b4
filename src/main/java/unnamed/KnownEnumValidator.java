package unnamed;

public final class KnownEnumValidator implements IntValidator {
    public static final KnownEnumValidator INSTANCE = new KnownEnumValidator();

    @Override
    public final boolean isValid(int i) {
        return KnownEnum.forNumber(i) != null;
    }
}
