// Stand-in for Google Play Billing (not served by any registry): only the members the app's
// billing code calls. An offline store that answers unpaid; every answer is posted.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

class BillingResult(val responseCode: Int, val debugMessage: String)

class SkuDetails(val sku: String, val price: String)

class Purchase(val skus: List<String>, val purchaseToken: String, val purchaseState: Int) {
    object PurchaseState { const val PURCHASED = 1 }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

class SkuDetailsParams private constructor(internal val skus: List<String>) {
    class Builder internal constructor() {
        private var skus = emptyList<String>()
        fun setSkusList(skusList: List<String>) = apply { skus = skusList.toList() }
        /**
         * The type is ignored here; the real builder throws on build when no type was set.
         */
        fun setType(type: String) = this
        fun build() = SkuDetailsParams(skus)
    }

    companion object { fun newBuilder() = Builder() }
}

class BillingFlowParams private constructor(internal val skuDetails: SkuDetails) {
    class Builder internal constructor() {
        private lateinit var details: SkuDetails
        fun setSkuDetails(skuDetails: SkuDetails) = apply { details = skuDetails }
        fun build() = BillingFlowParams(details)
    }

    companion object { fun newBuilder() = Builder() }
}

class ConsumeParams private constructor(internal val purchaseToken: String) {
    class Builder internal constructor() {
        private lateinit var token: String
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        fun build() = ConsumeParams(token)
    }

    companion object { fun newBuilder() = Builder() }
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ERROR = 6
    }

    object SkuType { const val INAPP = "inapp" }

    class Builder internal constructor() {
        private lateinit var listener: PurchasesUpdatedListener
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun build() = BillingClient(listener)
    }

    private val main = Handler(Looper.getMainLooper())
    private val ok get() = BillingResult(BillingResponseCode.OK, "")

    fun startConnection(listener: BillingClientStateListener) {
        // Always reports setup OK at once with no service to bind; the real client connects to
        // Google Play and can report an error or a disconnection.
        main.post { listener.onBillingSetupFinished(ok) }
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        // Echoes every requested SKU back at one fixed price; the real query returns only the
        // products set up for the app, with their store prices.
        val details = params.skus.map { SkuDetails(it, PRICE) }
        main.post { listener.onSkuDetailsResponse(ok, details) }
    }

    // Returns OK at once; the outcome reaches the PurchasesUpdatedListener later.
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val sku = params.skuDetails.sku
        val paid = pays
        main.post {
            if (paid) {
                val token = UUID.randomUUID().toString()
                listener.onPurchasesUpdated(ok, listOf(Purchase(listOf(sku), token, Purchase.PurchaseState.PURCHASED)))
            } else {
                listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "not paid"), null)
            }
        }
        return ok
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val token = params.purchaseToken
        main.post { listener.onConsumeResponse(ok, token) }
    }

    companion object {
        private const val PRICE = "0,99 €"

        // Only tests set this to make launchBillingFlow report a purchase; the app never sets it.
        @Volatile
        var pays = false

        fun newBuilder(context: Context) = Builder()
    }
}
