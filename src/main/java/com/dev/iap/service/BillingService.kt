/*
 * Connects to the billing client in its constructor; once setup succeeds, it fetches details for
 * both id lists and looks up owned subscriptions. Fetched details are cached by product id, and
 * launchBillingFlow needs that cache, so buying or subscribing before the details arrive only
 * logs. The store reports purchases through onPurchasesUpdated, which acknowledges or consumes
 * each completed one and tells a listener only after that step succeeds. A listener is read when a
 * posted report runs, so one set before then still receives it.
 */
package com.dev.iap.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.dev.iap.extension.dataWrapper
import com.dev.iap.listener.PurchaseServiceListener
import com.dev.iap.listener.SubscriptionServiceListener

/**
 * IapService on the Play Billing client: coin packs are consumed once bought, subscriptions are
 * acknowledged. Every report reaches the listeners on the main thread.
 */
class BillingService(
    context: Context,
    private val productIds: List<String>,
    private val subscriptionIds: List<String>,
    private val enableLogging: Boolean,
) : IapService, PurchasesUpdatedListener {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One map serves both product types; an id found in both lists keeps whichever query answered
     * last.
     */
    private val productDetails = mutableMapOf<String, ProductDetails>()
    private var purchaseServiceListener: PurchaseServiceListener? = null
    private var subscriptionServiceListener: SubscriptionServiceListener? = null
    /**
     * Registering this object as the listener routes the outcome of each purchase screen into
     * onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()

    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                log("onBillingSetupFinished: ${billingResult.responseCode}")
                // On any other setup result nothing is queried and no prices are ever reported.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails(BillingClient.ProductType.INAPP, productIds)
                    queryProductDetails(BillingClient.ProductType.SUBS, subscriptionIds)
                    restoreSubscriptions()
                }
            }

            override fun onBillingServiceDisconnected() {
                log("onBillingServiceDisconnected")
            }
        })
    }

    private fun queryProductDetails(productType: String, ids: List<String>) {
        val params = QueryProductDetailsParams.newBuilder().setProductList(ids.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
        }).build()
        // The list goes to the listener whatever the response code is.
        billingClient.queryProductDetailsAsync(params) { billingResult, detailsList ->
            log("$productType details: ${billingResult.responseCode}, ${detailsList.size} found")
            // The cache is filled before the report is posted, so a listener that reacts to new
            // prices can already buy those products.
            detailsList.forEach { productDetails[it.productId] = it }
            val products = detailsList.map { it.dataWrapper }
            mainHandler.post {
                if (productType == BillingClient.ProductType.INAPP) {
                    purchaseServiceListener?.onPricesUpdated(products)
                } else {
                    subscriptionServiceListener?.onPricesUpdated(products)
                }
            }
        }
    }

    private fun restoreSubscriptions() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        // The response code is not checked. Only subscriptions in the PURCHASED state are
        // restored, each in its own report, and they are not acknowledged here.
        billingClient.queryPurchasesAsync(params) { _, purchases ->
            purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.forEach {
                mainHandler.post { subscriptionServiceListener?.onSubscriptionRestored(it.dataWrapper) }
            }
        }
    }

    override fun buy(activity: Activity, productId: String) = launchBillingFlow(activity, productId)

    override fun subscribe(activity: Activity, productId: String) = launchBillingFlow(activity, productId)

    private fun launchBillingFlow(activity: Activity, productId: String) {
        // An id with no cached details ends the call here without telling any listener.
        val details = productDetails[productId] ?: return log("$productId is not in the store")
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        // Only subscription details carry offers. The first offer the store lists supplies the
        // token, and one-time products go without one.
        details.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
        val result = billingClient.launchBillingFlow(activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build())
        // This result only says whether the purchase screen opened; the purchase itself arrives in
        // onPurchasesUpdated.
        log("launchBillingFlow $productId: ${result.responseCode}")
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        log("onPurchasesUpdated: ${billingResult.responseCode}")
        // A failed or cancelled purchase returns here with no report, and the state filter skips
        // pending purchases.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }?.forEach { purchase ->
            if (purchase.products[0] in subscriptionIds) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                // A failed acknowledge or consume posts nothing, so no listener hears of that
                // purchase.
                billingClient.acknowledgePurchase(params) { result ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        mainHandler.post { subscriptionServiceListener?.onSubscriptionPurchased(purchase.dataWrapper) }
                    }
                }
            } else {
                val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient.consumeAsync(params) { result, _ ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        mainHandler.post { purchaseServiceListener?.onProductPurchased(purchase.dataWrapper) }
                    }
                }
            }
        }
    }

    /**
     * Subscriptions are cancelled in the store's subscription page.
     */
    override fun unsubscribe(activity: Activity, productId: String) {
        // Opens the store's subscription page for this product and app through a view intent; the
        // billing client's state stays as it was.
        activity.startActivity(Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/account/subscriptions?sku=$productId&package=${activity.packageName}")))
    }

    override fun setSubscriptionServiceListener(listener: SubscriptionServiceListener) {
        subscriptionServiceListener = listener
    }

    override fun setPurchaseServiceListener(listener: PurchaseServiceListener) {
        purchaseServiceListener = listener
    }

    private fun log(message: String) {
        if (enableLogging) Log.d("BillingService", message)
    }
}
