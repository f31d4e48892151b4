// Stand-in for Google Mobile Ads' load error: an ad error raised while loading.
package unnamed;

public final class AdLoadError extends AdShowError {
    public AdLoadError(int code, String message) {
        super(code, message);
    }
}
