// Stand-in for Google Mobile Ads' ad error: a code and a message.
package unnamed;

public class AdShowError {
    public final int code;
    public final String message;

    public AdShowError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "{ Code: " + code + ", Message: " + message + " }";
    }
}
