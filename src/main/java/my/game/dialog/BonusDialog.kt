/*
 * Shows a coin bonus popup where the player either takes the coins or watches a rewarded ad to
 * double them. onCreate wires both buttons, runs a timed entry animation and observes the app's
 * rewarded-ad LiveData, so the doubling button grows in once an ad is loaded. Both payout paths
 * disable the buttons and call hide, which plays the exit animation, stops observing and dismisses
 * after a delay. All delayed steps run as coroutines on one main-thread scope.
 */
package my.game.dialog

import android.app.Activity
import android.graphics.drawable.Animatable
import android.view.View
import androidx.lifecycle.Observer
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import my.game.App
import my.game.databinding.DialogBonusBinding
import org.jetbrains.anko.sdk27.coroutines.onClick

class BonusDialog(
    val activity: Activity,
    private val coins: Int,
    private val callbacks: (coins: Int) -> Unit
) : ModelView(activity) {

    private val binding = DialogBonusBinding.inflate(activity.layoutInflater)

    override fun onCreateView(): View = binding.root

    private val mainScope = MainScope()

    override fun onCreate(view: View) {
        super.onCreate(view)
        binding.coinsView.text = "+ $coins"
        // Disabling both buttons first means a repeated tap is not dispatched, so callbacks runs
        // once per payout.
        binding.getCoins.onClick {
            binding.getCoins.isEnabled = false
            binding.getX2Container.isEnabled = false
            hide()
            callbacks.invoke(coins)
        }

        entryAnimation()
        // observeForever is not tied to a lifecycle, so hide removes this observer; the check
        // below covers an ad that is already loaded.
        App.instance.rewardedAdLiveData.observeForever(observer)

        if (App.instance.isLoadRewardedAd()) {
            showX2Container()

        }

        binding.getX2Container.onClick {
            binding.getCoins.isEnabled = false
            binding.getX2Container.isEnabled = false

            // The doubled amount is paid only from this lambda, after an 800 ms pause; for
            // example, 50 coins become 100.
            App.instance.showRewardedAd(activity) {
                mainScope.launch {
                    delay(800)
                    hide()
                    callbacks.invoke(coins * 2)
                }
            }
        }
    }

    /**
     * The 700 ms wait lets the exit animations finish before the base hide runs: the root fade
     * starts at 200 ms and lasts 300 ms, so it ends at 500 ms.
     */
    override fun hide() {
        exitAnimation()
        App.instance.rewardedAdLiveData.removeObserver(observer)
        mainScope.launch {
            delay(700)
            super.hide()
        }
    }

    private val observer = Observer<RewardedAd?> {
        if (App.instance.isLoadRewardedAd()) {
            showX2Container()

        }
    }

    private fun showX2Container() {
        // The button stays disabled while it scales in over 300 ms and is re-enabled when the
        // matching 300 ms delay ends.
        binding.getX2Container.isEnabled = false

        binding.getX2Container.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(300L)
            .start()
        mainScope.launch {
            delay(300)
            binding.getX2Container.isEnabled = true

        }
    }

    private fun entryAnimation() {
        // Both buttons start disabled. getCoins unlocks at 3300 ms, which is its 3000 ms start
        // delay plus its 300 ms scale-in.
        binding.getCoins.isEnabled = false
        binding.getX2Container.isEnabled = false

        binding.root.alpha = 0f
        binding.root.animate()
            .alpha(1f)
            .setDuration(200L)
            .start()

        binding.titleView.translationY = -1000f
        binding.titleView.animate()
            .translationY(0f)
            .setStartDelay(100L)
            .setDuration(200L)
            .start()

        binding.coinsView.scaleX = 0f
        binding.coinsView.scaleY = 0f

        binding.coinsView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setStartDelay(1800)
            .setDuration(300L)
            .start()

        binding.getCoins.scaleX = 0f
        binding.getCoins.scaleY = 0f

        binding.getCoins.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setStartDelay(3000)
            .setDuration(300L)
            .start()

        mainScope.launch {
            delay(3300)
            binding.getCoins.isEnabled = true
        }

        // The doubling button stays at zero scale until showX2Container grows it.
        binding.getX2Container.scaleX = 0f
        binding.getX2Container.scaleY = 0f

        binding.coinsImage.alpha = 0f

        // The coin image stays invisible for 600 ms, then appears and starts its drawable
        // animation; the cast requires the drawable to implement Animatable.
        mainScope.launch {
            delay(600)
            binding.coinsImage.alpha = 1f
            (binding.coinsImage.drawable as Animatable).start()
        }
    }

    private fun exitAnimation() {
        binding.getCoins.isEnabled = false
        binding.getX2Container.isEnabled = false

        // The title slides out at once, the other children shrink from 100 ms and the root fades
        // from 200 ms.
        mainScope.launch {
            binding.root.animate()
                .alpha(0f)
                .setStartDelay(200L)
                .setDuration(300L)
                .start()

            binding.titleView.animate()
                .translationY(-1000f)
                .setDuration(200L)
                .start()

            binding.coinsImage.animate()
                .scaleX(0f)
                .scaleY(0f)
                .setStartDelay(100L)
                .setDuration(200L)
                .start()

            binding.coinsView.animate()
                .scaleX(0f)
                .scaleY(0f)
                .setStartDelay(100L)
                .setDuration(200L)
                .start()

            binding.getCoins.animate()
                .scaleX(0f)
                .scaleY(0f)
                .setStartDelay(100L)
                .setDuration(200L)
                .start()

            binding.getX2Container.animate()
                .scaleX(0f)
                .scaleY(0f)
                .setStartDelay(100L)
                .setDuration(200L)
                .start()
        }
    }
}
