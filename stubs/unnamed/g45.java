// g45: stand-in factory of an unnamed library (obfuscated name); it is its own product and keeps what it is built from.
package unnamed;

public record g45(g65 graph, f45 component, e45 dependency, em7 device) implements em7 {
    @Override
    public Object b() {
        return this;
    }
}
