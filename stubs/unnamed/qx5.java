// qx5: a Dagger provider of a px5 under an obfuscated name.
package unnamed;

public interface qx5 extends em7 {
    @Override
    px5 b();
}
