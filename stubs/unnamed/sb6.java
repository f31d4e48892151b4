// sb6: stand-in factory of an unnamed library (obfuscated name); it is its own product and keeps what it is built from.
package unnamed;

public record sb6(cm7 set, int id) implements em7 {
    @Override
    public Object b() {
        return this;
    }
}
