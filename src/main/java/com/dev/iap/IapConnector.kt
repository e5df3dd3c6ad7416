/*
 * Builds a BillingService from the given product and subscription ids and passes listener setup,
 * buying and subscribing on to it unchanged.
 */
package com.dev.iap

import android.app.Activity
import android.content.Context
import com.dev.iap.listener.PurchaseServiceListener
import com.dev.iap.listener.SubscriptionServiceListener
import com.dev.iap.service.BillingService
import com.dev.iap.service.IapService

/**
 * The app's entry to in-app billing: hands each call on to the billing service.
 */
class IapConnector(
    context: Context,
    productIds: List<String>,
    subscriptionIds: List<String>,
    enableLogging: Boolean,
) {
    /**
     * Building the service opens the store connection at once, and that connection goes on to
     * fetch prices and restore subscriptions.
     */
    private val iapService: IapService = BillingService(context, productIds, subscriptionIds, enableLogging)

    fun setPurchaseServiceListener(listener: PurchaseServiceListener) = iapService.setPurchaseServiceListener(listener)

    fun setSubscriptionServiceListener(listener: SubscriptionServiceListener) = iapService.setSubscriptionServiceListener(listener)

    fun buy(activity: Activity, productId: String) = iapService.buy(activity, productId)

    fun subscribe(activity: Activity, productId: String) = iapService.subscribe(activity, productId)
}
