/*
 * Application subclass that sets up preferences and locale before any component runs, then
 * initialises mobile ads and preloads one rewarded and one interstitial ad. Both ad kinds follow
 * the same cycle: a loading flag blocks duplicate requests, the load callback stores the ad or
 * null and clears the flag, and a shown ad is discarded and the next one requested. The companion
 * exposes the instance and preferences globally once attachBaseContext and onCreate have run. It
 * also logs a level_up analytics event built from the game managers' state.
 */
package my.game

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Locale

import my.game.manager.CoinsManager
import my.game.manager.LevelManager
import my.game.manager.LocaleManager
import my.game.manager.TaskManager
import my.game.utils.Preferences

@SuppressLint("StaticFieldLeak")
class App : Application() {
    /**
     * Runs before onCreate, so pref is set earliest; the context returned by
     * LocaleManager.setLocale, not base, becomes the app's base context.
     */
    override fun attachBaseContext(base: Context) {
        pref = Preferences(base)
        val locale = LocaleManager.setLocale(base)
        super.attachBaseContext(locale)
    }

    companion object {
        /**
         * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: App
        lateinit var pref: Preferences
    }

    var interstitialAd : InterstitialAd? = null
    var isInterstitialAdLoading = false

    override fun onCreate() {
        super.onCreate()
        instance = this

        // Loads start only in the initialisation completion callback, so no ad request precedes
        // SDK setup.
        MobileAds.initialize(this) {
            loadRewardedAd()
            loadInterstitialAd()
        }
        val requestConfiguration = RequestConfiguration.Builder()
            .build()
        MobileAds.setRequestConfiguration(requestConfiguration)

    }

//Video reward
    var isRewardedAdLoading = false
    /**
     * Holds the loaded rewarded ad, or null after a failed load or once shown; it is written with
     * value, which LiveData requires on the main thread.
     */
    val rewardedAdLiveData = MutableLiveData<RewardedAd>()

    fun loadRewardedAd(){
        // While a load is pending, repeated calls return here and start no second request.
        if (isRewardedAdLoading)
            return

        isRewardedAdLoading = true

        RewardedAd.load(
            this,
            "REWARDED_AD_UNIT_ID",
            AdRequest.Builder().build(),
            object: RewardedAdLoadCallback(){
                override fun onAdLoaded(ad: RewardedAd) {
                    super.onAdLoaded(ad)
                    rewardedAdLiveData.value = ad
                    isRewardedAdLoading = false
                }
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    rewardedAdLiveData.value = null
                    isRewardedAdLoading = false
                }
            }
        )
    }
    /**
     * True only while an unused rewarded ad is held.
     */
    fun isLoadRewardedAd ():Boolean = rewardedAdLiveData.value != null


    // add Listener to reward user
    fun showRewardedAd (activity: Activity, onUserEarnedRewardCallback: () -> Unit) {
        // Does nothing when no ad is held, and the callback never runs. An ad shows only once, so
        // it is cleared and a new one requested as soon as it is shown, earned or not.
        rewardedAdLiveData.value?.let {
            // The lambda runs when the SDK reports the earned reward, which may be after this
            // method has returned.
            it.show(activity){
                onUserEarnedRewardCallback()
            }

            rewardedAdLiveData.value = null // drop the used ad before loading the next one
            loadRewardedAd()
        }

    }

//Interstitial

    fun loadInterstitialAd (){
        if (isInterstitialAdLoading)
            return

        isInterstitialAdLoading = true

        InterstitialAd.load(
            this,
            "INTERSTITIAL_AD_UNIT_ID",
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback(){
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    isInterstitialAdLoading = false
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                    isInterstitialAdLoading = false
                }

            }
        )
    }

    fun showInterstitialAd (activity: Activity) {
        // With no ad ready, this call only starts a load and shows nothing.
        if (interstitialAd == null && !isInterstitialAdLoading)
            loadInterstitialAd()

        // Dismissal is the only event here that clears the ad and requests the next one.
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                interstitialAd = null
                loadInterstitialAd()
            }

            override fun onAdShowedFullScreenContent() {}
        }

        interstitialAd?.show(activity)
    }


    /**
     * Sends level_up with the level, the current time in milliseconds under value, the package
     * name, a fixed version string, the default language, the coin count and the current word.
     */
    fun analyticLevelUp(){
        val bundle = Bundle()
        bundle.putInt("level", LevelManager.getLevel())
        bundle.putLong("value", System.currentTimeMillis())
        bundle.putString("Приложение", packageName)
        bundle.putString("Версия", "3.231120-20_2_de")
        bundle.putString("Язык", Locale.getDefault().language)
        bundle.putInt("Золота", CoinsManager.get())
        bundle.putString("Слово", TaskManager.getCurrentWord())
        FirebaseAnalytics.getInstance(this).logEvent("level_up", bundle)
    }


}
