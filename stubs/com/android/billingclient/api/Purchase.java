// Stand-in for Google Play Billing (not served here): a purchase held by the stand-in store (see BillingClient.heldPurchases). A test makes
// one with new Purchase(productId, purchaseState, acknowledged); its token is "token-<n>-<productId>".
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private static final AtomicInteger tokens = new AtomicInteger();

    private final String productId;
    private final int purchaseState;
    private final String purchaseToken;
    private volatile boolean acknowledged;

    /**
     * The real class is built from the purchase JSON and its signature; this one takes the fields
     * directly.
     */
    public Purchase(String productId, int purchaseState, boolean acknowledged) {
        this.productId = productId;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.purchaseToken = "token-" + tokens.incrementAndGet() + "-" + productId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    void setAcknowledged() {
        acknowledged = true;
    }

    @Override
    public String toString() {
        return "Purchase(" + productId + ", state " + purchaseState + ", acknowledged " + acknowledged
                + ", token " + purchaseToken + ")";
    }
}
