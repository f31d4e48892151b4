// g05: stand-in factory of an unnamed library (obfuscated name); each time it is asked, it builds a new product: a record of its parts.
package unnamed;

public record g05(int id, cm7 set) implements em7 {
    @Override
    public Object b() {
        return new g05(id, set);
    }
}
