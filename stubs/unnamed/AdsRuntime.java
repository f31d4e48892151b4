// AdsRuntime: stand-in for the ads SDK's runtime singleton, holding its JavaScript engines.
package unnamed;

public final class AdsRuntime {
    public static final AdsRuntime instance = new AdsRuntime();

    public final JsEngine.Pool jsEngines = new JsEngine.Pool();
}
