// DefaultFactories: the ads SDK's shared default factory (stand-in).
package unnamed;

public final class DefaultFactories {
    public static final DefaultFactory instance = new DefaultFactory() {};
}
