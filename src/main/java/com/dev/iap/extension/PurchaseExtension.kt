/*
 * Converts a Play Billing Purchase into DataWrappers.PurchaseInfo, keeping only the purchase's
 * first product id.
 */
package com.dev.iap.extension

import com.android.billingclient.api.Purchase
import com.dev.iap.DataWrappers

val Purchase.dataWrapper
    get() = DataWrappers.PurchaseInfo(
        sku = products[0],
        originalJson = originalJson,
        autoRenewing = isAcknowledged,
        purchaseTime = purchaseTime,
    )
