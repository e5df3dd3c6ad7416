/*
 * Contract for starting buy, subscribe and unsubscribe flows from an Activity by product id, and
 * for registering the listeners that receive purchase and price results.
 */
package com.dev.iap.service

import android.app.Activity
import com.dev.iap.listener.PurchaseServiceListener
import com.dev.iap.listener.SubscriptionServiceListener

interface IapService {
    fun buy(activity: Activity, productId: String)
    fun subscribe(activity: Activity, productId: String)
    fun unsubscribe(activity: Activity, productId: String)
    fun setSubscriptionServiceListener(listener: SubscriptionServiceListener)
    fun setPurchaseServiceListener(listener: PurchaseServiceListener)
}
