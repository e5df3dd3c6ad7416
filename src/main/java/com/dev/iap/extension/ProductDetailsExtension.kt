/*
 * Extension properties that read prices from a Play Billing ProductDetails and map it into
 * DataWrappers.ProductDetails. In-app products use their one-time offer. Other types read the
 * pricing phases of the first subscription offer, where the first phase gives the current or trial
 * price and the last phase gives the regular price.
 */
package com.dev.iap.extension

import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.ProductDetails
import com.dev.iap.DataWrappers

val ProductDetails.formattedPrice: String?
    get() {
        return if (this.productType == ProductType.INAPP) {
            this.oneTimePurchaseOfferDetails?.formattedPrice
        } else {
            // Non-INAPP types take the first phase of the first offer, which can be an
            // introductory or trial phase rather than the recurring price.
            this.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
        }
    }

val ProductDetails.priceAmountMicros: Long?
    get() {
        return if (this.productType == ProductType.INAPP) {
            this.oneTimePurchaseOfferDetails?.priceAmountMicros
        } else {
            this.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceAmountMicros
        }
    }

val ProductDetails.dataWrapper: DataWrappers.ProductDetails
    get() {
        val subscriptionOfferDetails = this.subscriptionOfferDetails

        return DataWrappers.ProductDetails(
            title = this.title,
            productId = this.productId,
            productType = this.productType,
            price = this.formattedPrice,
            origionalPrice = if (subscriptionOfferDetails != null) {
                subscriptionOfferDetails.first().pricingPhases?.pricingPhaseList?.last()?.formattedPrice
            } else {
                this.formattedPrice
            },
            priceAmountMicros = this.priceAmountMicros ?: 0,
            isEligibleForTrial = (subscriptionOfferDetails?.size ?: 0) >= 2,
            trialPriceAmountMicros = if (subscriptionOfferDetails != null) {
                subscriptionOfferDetails.first().pricingPhases?.pricingPhaseList?.first()?.priceAmountMicros
            } else {
                0
            },
            origionalPriceAmountMicros = if (subscriptionOfferDetails != null) {
                // For example, phases [trial at 0 micros, 4990000] give trialPriceAmountMicros 0
                // and origionalPriceAmountMicros 4990000, and a missing value falls back to 0.
                subscriptionOfferDetails.first().pricingPhases?.pricingPhaseList?.last()?.priceAmountMicros ?: 0
            } else {
                this.priceAmountMicros ?: 0
            },
        )
    }
