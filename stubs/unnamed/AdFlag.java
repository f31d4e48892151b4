// AdFlag: the ads SDK's flag: a key and its default value.
package unnamed;

public final class AdFlag {
    public final String key;
    public final Object defaultValue;

    public AdFlag(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
