/*
 * Callbacks for subscriptions, reporting a new purchase, a restored existing one and refreshed
 * subscription prices.
 */
package com.dev.iap.listener

import com.dev.iap.DataWrappers

interface SubscriptionServiceListener {
    fun onSubscriptionPurchased(purchaseInfo: DataWrappers.PurchaseInfo)
    fun onSubscriptionRestored(purchaseInfo: DataWrappers.PurchaseInfo)
    fun onPricesUpdated(products: List<DataWrappers.ProductDetails>)
}
