// Play Billing stand-in (com.android.billingclient:billing is not served here and no store is reached): a callback of the client.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
