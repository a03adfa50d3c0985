// Stand-in for Google Mobile Ads (not served by any registry): only the members this app calls.
// Nothing is fetched: loads always succeed; every step is logged, every callback posted.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.widget.TextView
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import kotlin.math.roundToInt

private const val TAG = "MobileAds"

object MobileAds {
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        Log.d(TAG, "initialize")
        // Calls back with no InitializationStatus, which the real listener receives.
        Handler(Looper.getMainLooper()).post { Log.d(TAG, "initialized"); listener.onInitializationComplete() }
    }

    fun setRequestConfiguration(config: RequestConfiguration) {
        Log.d(TAG, "setRequestConfiguration")
    }
}

class RequestConfiguration private constructor() {
    class Builder { fun build() = RequestConfiguration() }
}

class AdRequest private constructor() {
    class Builder { fun build() = AdRequest() }
}

class AdSize private constructor() {
    companion object { val BANNER = AdSize() }
}

class LoadAdError private constructor()

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward()
}

// A grey "Ad" placeholder of banner height (50dp).
class AdView(context: Context) : TextView(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null

    /**
     * The real AdView is a ViewGroup that holds the fetched ad; this one is a TextView showing a
     * fixed label.
     */
    init {
        text = "Ad"
        gravity = Gravity.CENTER
        setTextColor(Color.GRAY)
        setBackgroundColor(Color.LTGRAY)
        minHeight = (50 * resources.displayMetrics.density).roundToInt()
    }

    fun loadAd(request: AdRequest) {
        Log.d(TAG, "AdView.loadAd $adUnitId")
    }
}
