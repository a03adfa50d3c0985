// Stand-in for Google Mobile Ads (not served by any registry): only the members this app calls.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener

private const val TAG = "MobileAds"

class RewardedAd private constructor(private val adUnitId: String) {
    // Always pays the reward (posted).
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        Log.d(TAG, "rewarded show $adUnitId")
        Handler(Looper.getMainLooper()).post {
            Log.d(TAG, "reward earned")
            // The real listener gets a RewardItem; this one is called with no argument.
            listener.onUserEarnedReward()
        }
    }

    companion object {
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            Log.d(TAG, "rewarded load $adUnitId")
            Handler(Looper.getMainLooper()).post {
                Log.d(TAG, "rewarded loaded")
                callback.onAdLoaded(RewardedAd(adUnitId))
            }
        }
    }
}

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(ad: RewardedAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
