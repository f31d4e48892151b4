// Stand-in for Play Billing's purchase flow parameters (obfuscated name vh): the products to buy.
package unnamed;

import java.util.ArrayList;

public final class vh {
    public final ArrayList<b> products;

    vh(ArrayList<b> products) {
        this.products = products;
    }

    public static final class a {
        public ArrayList<b> a;
        /** isOfferPersonalized */
        public boolean b;

        public vh a() {
            return new vh(a == null ? new ArrayList<>() : new ArrayList<>(a));
        }
    }

    /** One product to buy: its details and, for a subscription, the chosen offer's token. */
    public static final class b {
        public final un1 productDetails;
        public final String offerToken;

        b(un1 productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static final class a {
            private un1 productDetails;
            public String b;

            public a b(un1 productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public b a() {
                return new b(productDetails, b);
            }
        }
    }
}
