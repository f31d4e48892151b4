// Stand-in for Google Mobile Ads' ad request (also called l3, AdLoadRequest and BannerRequest): carries nothing.
package unnamed;

public final class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
