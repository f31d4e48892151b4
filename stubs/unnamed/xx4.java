// xx4: stand-in component of an unnamed library (obfuscated name): the providers it exposes.
package unnamed;

import javax.inject.Provider;

public final class xx4 {
    public Provider<?> b1, c1, t1, u1, v1, w1, x1, E1, F1, G1, H0, H1, I1, J1, o, q1;
}
