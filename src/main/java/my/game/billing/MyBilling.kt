/*
 * Wraps the Play Billing client for three consumable in-app products. Construction starts the
 * connection; once it is set up, the product details are queried and passed to onLoaded.
 * purchase() opens the store flow, onPurchasesUpdated consumes each bought item and then reports
 * it to onPurchased, and every non-OK result goes to onError.
 */
package my.game.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/**
 * The coin packs in the store: lists them, buys one and consumes it so that it can be bought
 * again.
 */
class MyBilling(private val activity: Activity) : PurchasesUpdatedListener {

    private val skus = listOf(
        "inapp_ua.com.ex3m.a4pic1_de_2_150",
        "inapp_ua.com.ex3m.a4pic1_de_2_500",
        "inapp_ua.com.ex3m.a4pic1_de_2_1000")

    /**
     * Each slot holds one function: a later registration replaces it, and a function set after an
     * event has fired misses that event.
     */
    private var onLoadedFunction: ((List<SkuDetails>) -> Unit)? = null
    private var onPurchasedFunction: ((Purchase) -> Unit)? = null
    private var onErrorFunction: ((response: Int, error: String) -> Unit)? = null

    private val billingClient = BillingClient.newBuilder(activity).setListener(this).build()

    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // return error(...) reports and ends setup, so no product query runs after a
                // failed setup.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return error(billingResult)
                val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build()
                // A null list counts as an error even with an OK code.
                billingClient.querySkuDetailsAsync(params) { result, skuDetailsList ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null)
                        onLoadedFunction?.invoke(skuDetailsList)
                    else error(result)
                }
            }

            override fun onBillingServiceDisconnected() {
                onErrorFunction?.invoke(BillingClient.BillingResponseCode.ERROR, "disconnected")
            }
        })
    }

    fun onLoaded(function: (List<SkuDetails>) -> Unit) {
        onLoadedFunction = function
    }

    fun onPurchased(function: (Purchase) -> Unit) {
        onPurchasedFunction = function
    }

    fun onError(function: (response: Int, error: String) -> Unit) {
        onErrorFunction = function
    }

    fun purchase(skuDetails: SkuDetails) {
        val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        val result = billingClient.launchBillingFlow(activity, params)
        // Only a failed launch is reported here; the result of the flow comes to
        // onPurchasesUpdated.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) error(result)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // A cancelled purchase has a non-OK code and goes to onError like any failure.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) return error(billingResult)
        // Pending purchases are skipped; onPurchased fires only after a successful consume, so it
        // never gets an item that is still owned.
        purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.forEach { purchase ->
            val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient.consumeAsync(params) { result, _ ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) onPurchasedFunction?.invoke(purchase)
                else error(result)
            }
        }
    }

    private fun error(billingResult: BillingResult) {
        // Passes on the library's response code and debug message.
        onErrorFunction?.invoke(billingResult.responseCode, billingResult.debugMessage)
    }
}
