/*
 * Lets protobuf parsing accept an enum number only when KnownEnum maps it to a constant.
 */
package unnamed;

import com.google.protobuf.Internal;

public final class KnownEnumValidator implements Internal.EnumVerifier {
    public static final KnownEnumValidator INSTANCE = new KnownEnumValidator();

    @Override
    public final boolean isInRange(int number) {
        return KnownEnum.forNumber(number) != null;
    }
}
