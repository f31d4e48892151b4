// RequestParams: ads SDK stand-in request parameters.
package unnamed;

public final class RequestParams {
    public final Object settings;
    public final Object extras;
    public final Object options;
    public final Object metadata;

    public RequestParams(Object settings, Object extras, Object options, Object metadata) {
        this.settings = settings;
        this.extras = extras;
        this.options = options;
        this.metadata = metadata;
    }
}
