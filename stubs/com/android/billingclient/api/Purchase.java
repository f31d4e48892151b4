// Stand-in for Play Billing's purchase, with the obfuscated getters the app calls; only a test makes one.
package com.android.billingclient.api;

public final class Purchase {
    private final int purchaseState;
    private final String purchaseToken;
    private final boolean acknowledged;

    /** purchaseState: 1 purchased, 2 pending. */
    public Purchase(int purchaseState, String purchaseToken, boolean acknowledged) {
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    /** The purchase state. */
    public int b() {
        return purchaseState;
    }

    /** The purchase token. */
    public String c() {
        return purchaseToken;
    }

    /** Whether the purchase is acknowledged. */
    public boolean d() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase(state=" + purchaseState + ", token=" + purchaseToken + ", acknowledged=" + acknowledged + ")";
    }
}
