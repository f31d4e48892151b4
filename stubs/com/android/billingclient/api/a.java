// Stand-in for Play Billing's result under its obfuscated name a, as launching a purchase flow returns it.
package com.android.billingclient.api;

public final class a extends BillingResult {
    public a(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
    }
}
