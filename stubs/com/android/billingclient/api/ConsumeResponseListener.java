// Stand-in for Google Play Billing (not served here): told the outcome of consumeAsync, with the purchase token.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
