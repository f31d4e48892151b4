// Stand-in for Play Billing's acknowledgement parameters (obfuscated name t0): the purchase token.
package unnamed;

public final class t0 {
    /** purchase token */
    public String a;

    /** newBuilder */
    public static t0 a() {
        return new t0();
    }
}
