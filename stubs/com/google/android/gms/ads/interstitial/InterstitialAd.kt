// Stand-in for Google Mobile Ads (not served by any registry): only the members this app calls.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

private const val TAG = "MobileAds"

class InterstitialAd private constructor(private val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    // Posts "showed", then "dismissed", to the callback set at that moment.
    fun show(activity: Activity) {
        Log.d(TAG, "interstitial show $adUnitId")
        val main = Handler(Looper.getMainLooper())
        // The real ad stays on screen until the user closes it; here dismissal follows on the next
        // posted message.
        main.post {
            Log.d(TAG, "interstitial showed")
            fullScreenContentCallback?.onAdShowedFullScreenContent()
            main.post {
                Log.d(TAG, "interstitial dismissed")
                fullScreenContentCallback?.onAdDismissedFullScreenContent()
            }
        }
    }

    companion object {
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            Log.d(TAG, "interstitial load $adUnitId")
            Handler(Looper.getMainLooper()).post {
                Log.d(TAG, "interstitial loaded")
                callback.onAdLoaded(InterstitialAd(adUnitId))
            }
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
