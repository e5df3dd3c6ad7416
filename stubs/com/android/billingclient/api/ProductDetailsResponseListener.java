// Play Billing stand-in (com.android.billingclient:billing is not served here and no store is reached): a callback of the client.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
