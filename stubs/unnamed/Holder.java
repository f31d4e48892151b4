// Holder: ads SDK Dagger module holding one value.
package unnamed;

public final class Holder {
    public final Object value;

    public Holder(Object value) {
        this.value = value;
    }
}
