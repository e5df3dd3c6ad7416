package com.dev.iap

/**
 * The app's own forms of the store's products and purchases.
 */
class DataWrappers {
    /**
     * price is the first pricing phase (the trial price when there is a trial), origionalPrice
     * the regular one; the Java readers know them as the formatted prices.
     */
    data class ProductDetails(
        val title: String?,
        val productId: String?,
        val productType: String?,
        @get:JvmName("getFormattedPrice") val price: String?,
        @get:JvmName("getFormattedPriceSubs") val origionalPrice: String?,
        val priceAmountMicros: Long,
        @get:JvmName("isOffer") val isEligibleForTrial: Boolean,
        val trialPriceAmountMicros: Long?,
        val origionalPriceAmountMicros: Long,
    )

    data class PurchaseInfo(
        val sku: String,
        val originalJson: String,
        val autoRenewing: Boolean,
        val purchaseTime: Long,
    )
}
