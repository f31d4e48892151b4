// g45: stand-in factory of an unnamed library (obfuscated name); each time it is asked, it builds a new product: a record of its parts.
package unnamed;

public record g45(g65 graph, f45 component, e45 dependency, em7 device) implements em7 {
    @Override
    public Object b() {
        return new g45(graph, component, dependency, device);
    }
}
