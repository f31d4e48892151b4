// MediaRequestConfig: ads SDK stand-in request configuration.
package unnamed;

public final class MediaRequestConfig {
    public final RequestParams params;

    public MediaRequestConfig(RequestParams params) {
        this.params = params;
    }
}
