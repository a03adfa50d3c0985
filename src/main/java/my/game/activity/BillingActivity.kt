/*
 * Shows a coin-purchase screen with a rewarded ad and up to three in-app products, then closes
 * with a result code. onCreate ties the ad button to App.instance's rewarded-ad LiveData. Unless
 * BuildConfig.IS_SAMSUNG is true, it also creates a MyBilling whose onLoaded callback enables and
 * prices the matching item views and whose onPurchased callback credits coins. Every way out goes
 * through exit, which disables all buttons, slides them off screen and finishes after a delay:
 * RESULT_OK after a reward or purchase, RESULT_CANCELED on back press.
 */
package my.game.activity

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import my.game.App
import my.game.BuildConfig
import my.game.R
import my.game.billing.MyBilling
import my.game.databinding.ActivityBillingBinding
import my.game.dialog.InfoDialog
import my.game.manager.CoinsManager
import my.game.view.BillingItemView
import org.jetbrains.anko.sdk27.coroutines.onClick

class BillingActivity : ParentActivity() {
    private lateinit var binding: ActivityBillingBinding
    lateinit var myBillingProcessor: MyBilling

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is inflated before super.onCreate, so it already exists while
        // ParentActivity's onCreate runs.
        binding = ActivityBillingBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                exit(RESULT_CANCELED)
            }
        })

        enterAnimation()

        // Each emission re-syncs the ad button; a null value starts a new ad load, and the button
        // stays disabled until App.instance reports a loaded ad.
        App.instance.rewardedAdLiveData.observe(this, {
            if (it == null) App.instance.loadRewardedAd()
            rewardedAd()
        })

        binding.adView.onClick {
            // Disabling the button first stops a second tap from showing the ad twice; the reward
            // callback grants 50 coins and exits with RESULT_OK.
            binding.adView.isEnabled = false
            App.instance.showRewardedAd(this@BillingActivity) {
                CoinsManager.plus(50)
                exit(RESULT_OK)
            }
        }

        // Sets the button's enabled state right away from the current load status.
        rewardedAd()

        // With the flag set, billing() is never called, so myBillingProcessor stays uninitialised
        // and only the ad option is left on screen.
        if (!BuildConfig.IS_SAMSUNG) billing()
        else {
            binding.billingView1.visibility = View.GONE
            binding.billingView2.visibility = View.GONE
            binding.billingView3.visibility = View.GONE
        }
    }

    private fun rewardedAd() {
        binding.adView.isEnabled = App.instance.isLoadRewardedAd()
    }

    /**
     * Keeps repeated billing errors to one dialog at a time; cleared when that dialog is
     * cancelled.
     */
    private var billingErrorShow = false
    private fun billingError() {
        if (billingErrorShow) return
        billingErrorShow = true
        InfoDialog(this, getString(R.string.payment_failed)).onCancel {
           billingErrorShow = false
        }.show()
    }

    private fun billing() {
        myBillingProcessor = MyBilling(this)

        // Matches each loaded product to its item view by id; products with other ids are skipped,
        // and a view is enabled and priced only when its product arrives.
        myBillingProcessor.onLoaded { skuList ->
            skuList.forEach { skuDetail ->

                val view: BillingItemView? = when (skuDetail.sku) {
                    "inapp_ua.com.ex3m.a4pic1_de_2_150" -> binding.billingView1
                    "inapp_ua.com.ex3m.a4pic1_de_2_500" -> binding.billingView2
                    "inapp_ua.com.ex3m.a4pic1_de_2_1000" -> binding.billingView3
                    else -> null
                }

                view?.apply {
                    isEnabled = true
                    setPrice(skuDetail.price)
                    onClick {
                        myBillingProcessor.purchase(skuDetail)
                    }
                }
            }
        }

        myBillingProcessor.onError { response, error ->
            billingError()
        }

        // Each purchased product id adds its coin amount, e.g. a purchase listing the middle
        // product adds 500; an unknown id adds nothing but still leads to exit with RESULT_OK.
        myBillingProcessor.onPurchased { purchase ->
            purchase.skus.forEach { sku ->
                when (sku) {
                    "inapp_ua.com.ex3m.a4pic1_de_2_150" -> CoinsManager.plus(150)
                    "inapp_ua.com.ex3m.a4pic1_de_2_500" -> CoinsManager.plus(500)
                    "inapp_ua.com.ex3m.a4pic1_de_2_1000" -> CoinsManager.plus(1000)
                }
            }
            exit(RESULT_OK)
        }
    }

    /**
     * Disabling every button first blocks taps during the exit animation; the 500 ms delay
     * outlasts the longest animation (200 ms start delay plus 200 ms duration) before setResult
     * and finish.
     */
    fun exit(code: Int){
        binding.adView.isEnabled = false
        binding.billingView1.isEnabled = false
        binding.billingView2.isEnabled = false
        binding.billingView3.isEnabled = false
        exitAnimation()
        MainScope().launch {
            delay(500)
            setResult(code)
            finish()
        }
    }

    private fun enterAnimation() {
        // Views start 1000 px to the left and slide in over 200 ms, each after its own random
        // 50–200 ms delay, so they arrive staggered.
        binding.adView.translationX = -1000F
        binding.billingView1.translationX = -1000F
        binding.billingView2.translationX = -1000F
        binding.billingView3.translationX = -1000F

        binding.adView.animate().setStartDelay((50..200).random().toLong()).translationX(0F).setDuration(200).start()
        binding.billingView1.animate().setStartDelay((50..200).random().toLong()).translationX(0F).setDuration(200).start()
        binding.billingView2.animate().setStartDelay((50..200).random().toLong()).translationX(0F).setDuration(200).start()
        binding.billingView3.animate().setStartDelay((50..200).random().toLong()).translationX(0F).setDuration(200).start()
    }

    private fun exitAnimation() {
        // Reverses the entrance, sliding each view back to -1000 px with an independent random
        // delay.
        binding.adView.animate().setStartDelay((50..200).random().toLong()).translationX(-1000F).setDuration(200).start()
        binding.billingView1.animate().setStartDelay((50..200).random().toLong()).translationX(-1000F).setDuration(200).start()
        binding.billingView2.animate().setStartDelay((50..200).random().toLong()).translationX(-1000F).setDuration(200).start()
        binding.billingView3.animate().setStartDelay((50..200).random().toLong()).translationX(-1000F).setDuration(200).start()
    }
}
