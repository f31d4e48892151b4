// g05: stand-in factory of an unnamed library (obfuscated name); it is its own product and keeps what it is built from.
package unnamed;

public record g05(int id, cm7 set) implements em7 {
    @Override
    public Object b() {
        return this;
    }
}
