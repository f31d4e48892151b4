// sb6: stand-in factory of an unnamed library (obfuscated name); each time it is asked, it builds a new product: a record of its parts.
package unnamed;

public record sb6(cm7 set, int id) implements em7 {
    @Override
    public Object b() {
        return new sb6(set, id);
    }
}
