/*
 * Callbacks for one-time purchases, reporting a completed purchase and a refreshed list of product
 * prices.
 */
package com.dev.iap.listener

import com.dev.iap.DataWrappers

interface PurchaseServiceListener {
    fun onProductPurchased(purchaseInfo: DataWrappers.PurchaseInfo)
    fun onPricesUpdated(products: List<DataWrappers.ProductDetails>)
}
