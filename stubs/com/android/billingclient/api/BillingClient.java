// Play Billing stand-in (com.android.billingclient:billing is not served here and no store is reached):
// a client over an in-memory store. Its catalogue is empty and every purchase comes back unpaid
// (USER_CANCELED) until a test's own call adds products (addTestProduct) or marks one paid
// (markTestPaid). Connection and purchase results arrive later on the main thread, as from a store.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingClient {
    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /**
     * Only four of the library's response codes exist here, with the library's values; others,
     * such as ITEM_ALREADY_OWNED, never occur in this stub.
     */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    private static final Set<String> paid = new HashSet<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: puts a product in the store's catalogue. */
    public static void addTestProduct(ProductDetails productDetails) {
        catalogue.put(productDetails.getProductId(), productDetails);
    }

    /** Test hook: the next purchases of this product are paid. */
    public static void markTestPaid(String productId) {
        paid.add(productId);
    }

    /** Test hook: whether the user owns the product (bought and not consumed). */
    public static boolean isTestOwned(String productId) {
        return owned.containsKey(productId);
    }

    /** Test hook: an empty store again. */
    public static void resetTestStore() {
        catalogue.clear();
        paid.clear();
        owned.clear();
    }

    /**
     * The context is ignored, and build() accepts a missing listener, which the library's build()
     * rejects.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup always succeeds here, and onBillingServiceDisconnected is never called.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /**
     * Answers before returning, where the library answers asynchronously; consumeAsync,
     * acknowledgePurchase and queryPurchasesAsync do the same.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            ProductDetails details = catalogue.get(product.getProductId());
            if (details != null && details.getProductType().equals(product.getProductType())) found.add(details);
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    /**
     * Only the first product is bought, the activity and offer token are ignored and no purchase
     * screen appears; buying an owned product again replaces its purchase, where the library
     * answers ITEM_ALREADY_OWNED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails details = params.getProductDetailsParamsList().get(0).getProductDetails();
        if (!catalogue.containsKey(details.getProductId())) return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE);
        if (!paid.contains(details.getProductId())) {
            mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        } else {
            Purchase purchase = new Purchase(details.getProductId(), "token-" + details.getProductId() + "-" + System.nanoTime(),
                    System.currentTimeMillis(), details.getProductType());
            owned.put(details.getProductId(), purchase);
            mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase)));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = find(params.getPurchaseToken());
        if (purchase != null) owned.remove(purchase.getProducts().get(0));
        responseListener.onConsumeResponse(new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED),
                params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = find(params.getPurchaseToken());
        if (purchase != null) purchase.acknowledged = true;
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned.values()) {
            if (purchase.productType.equals(params.getProductType())) found.add(purchase);
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    private static Purchase find(String purchaseToken) {
        for (Purchase purchase : owned.values()) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) return purchase;
        }
        return null;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
