// Stand-in for Play Billing's product details (obfuscated name un1, also ProductItem, ProductDetails), as a catalogue gives them.
package unnamed;

import java.util.List;

public final class un1 {
    /** product id */
    public final String c;
    /** product type: "subs" or "inapp" */
    public final String f;
    /** subscription offers; null for an in-app product */
    public final List<d> i;
    private final a oneTimeOffer;

    public un1(String productId, String productType, List<d> subscriptionOffers, a oneTimeOffer) {
        c = productId;
        f = productType;
        i = subscriptionOffers;
        this.oneTimeOffer = oneTimeOffer;
    }

    /** The one-time purchase offer; null for a subscription. */
    public a offerDetails() {
        return oneTimeOffer;
    }

    @Override
    public String toString() {
        return "ProductDetails(" + c + ", " + f + ")";
    }

    /** A one-time purchase offer. */
    public static final class a {
        public final String formattedPrice;

        public a(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }
    }

    /** A pricing phase: formatted price and price in micros (0 for a free trial). */
    public static final class b {
        public final String a;
        public final long b;

        public b(String formattedPrice, long priceAmountMicros) {
            a = formattedPrice;
            b = priceAmountMicros;
        }
    }

    /** The pricing phases of an offer. */
    public static final class c {
        public final List<b> a;

        public c(List<b> pricingPhases) {
            a = pricingPhases;
        }
    }

    /** A subscription offer: its token and pricing phases. */
    public static final class d {
        public final String a;
        public final c b;

        public d(String offerToken, c pricingPhases) {
            a = offerToken;
            b = pricingPhases;
        }
    }
}
