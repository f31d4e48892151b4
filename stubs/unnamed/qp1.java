// Stand-in for Play Billing's product details query (obfuscated name qp1): the products asked for.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class qp1 {
    public final List<b> products;

    public qp1(a builder) {
        products = new ArrayList<>(builder.products);
    }

    public static final class a {
        private final List<b> products = new ArrayList<>();

        /** setProductList */
        public a a(List<b> productList) {
            products.clear();
            products.addAll(productList);
            return this;
        }
    }

    /** One product: its id and its type ("subs" or "inapp"). */
    public static final class b {
        public final String a;
        public final String b;

        b(String productId, String productType) {
            a = productId;
            b = productType;
        }

        public static final class a {
            public String a;
            public String b;

            public b a() {
                return new b(a, b);
            }
        }
    }
}
