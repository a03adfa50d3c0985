/*
 * Shows a reward dialog at the end of a level: it picks a coin amount, animates its views in, and
 * reports the payout to the callbacks function when a button is tapped. Both buttons close the
 * dialog through hide(), which plays the exit animation and calls the base hide only after 700 ms.
 * All timed steps run on one MainScope.
 */
package my.game.dialog

import android.app.Activity
import android.graphics.drawable.Animatable
import android.view.View
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import my.game.App
import my.game.databinding.DialogResultBinding
import my.game.manager.LevelManager
import my.game.utils.animAlphaHide
import my.game.utils.animAlphaShow
import my.game.utils.animScaleHide
import my.game.utils.animScalePulseHide
import my.game.utils.animScalePulseShow
import my.game.utils.animScaleShow
import my.game.utils.animTranslationY
import org.jetbrains.anko.sdk27.coroutines.onClick

class ResultDialog(
    val activity: Activity,
    private val callbacks: (Int /* coins */) -> Unit
) : ModelView(activity) {

    private val binding = DialogResultBinding.inflate(activity.layoutInflater)

    private val mainScope = MainScope()

    override fun onCreateView(): View {
        return binding.root
    }

    override fun onCreate(view: View) {
        super.onCreate(view)

        binding.lettersLayout.refresh()

        // every tenth level pays a bigger reward
        val coins = if ((LevelManager.getLevel() + 1) % 10 == 0) 100 else 50

        // For example, getLevel() returning 9 gives (9 + 1) % 10 == 0 and so 100 coins, while 10
        // gives 50; the same value is passed to callbacks.
        binding.coinsView.text = "+ $coins"
        binding.getCoins.onClick {
            // Disabling first means a second tap during the 700 ms exit delay cannot pay out
            // again.
            binding.getCoins.isEnabled = false
            hide()
            callbacks(coins)
        }

        // Keeps getCoins disabled for the first second so an early tap is ignored; getX2Coins gets
        // the same guard for 500 ms below.
        mainScope.launch {
            binding.getCoins.isEnabled = false
            delay(1000)
            binding.getCoins.isEnabled = true
        }

        entryAnimation()

        // The double-reward option is shown only when App reports a rewarded ad as loaded.
        binding.getX2Container.visibility = if (App.instance.isLoadRewardedAd()) View.VISIBLE else View.GONE

        mainScope.launch {
            binding.getX2Coins.isEnabled = false
            delay(500)
            binding.getX2Coins.isEnabled = true
        }

        binding.getX2Coins.onClick {
            binding.getX2Coins.isEnabled = false
            // The doubled payout and the closing happen only inside the callback passed to
            // showRewardedAd.
            App.instance.showRewardedAd(activity) {
                hide()
                callbacks(coins * 2)
            }
        }
    }

    override fun hide() {
        exitAnimation()
        // wait for the exit animation before actually hiding
        mainScope.launch {
            delay(700)
            super.hide()
        }
    }

    private fun entryAnimation() {

        mainScope.launch {

            binding.root.animAlphaShow(0, 200)

            binding.titleView.animTranslationY(-1000f, 0f, 100, 200)
            binding.lettersLayout.animScalePulseShow()
            binding.coinsView.animScaleShow(1800, 300)
            binding.getX2Container.animScaleShow(2500, 300)
            binding.getCoins.animScaleShow(3000, 300)
            // The coin image is reset to full scale but made invisible, then shown after 600 ms
            // and its drawable started, so the drawable must be Animatable.
            binding.coinsImage.scaleX = 1f
            binding.coinsImage.scaleY = 1f
            binding.coinsImage.alpha = 0f

            delay(600)

            binding.coinsImage.alpha = 1f
            (binding.coinsImage.drawable as Animatable).start()
        }
    }

    private fun exitAnimation() {
        mainScope.launch {
            binding.root.animAlphaHide(300, 200)

            binding.titleView.animTranslationY(0f, -1000f, 0, 200)

            // The coin drawable's animation is stopped before the image scales out.
            binding.lettersLayout.animScalePulseHide()
            (binding.coinsImage.drawable as Animatable).stop()
            binding.coinsImage.animScaleHide(100, 200)
            binding.coinsView.animScaleHide(100, 200)
            binding.getX2Container.animScaleHide(100, 200)
            binding.getCoins.animScaleHide(100, 200)
        }
    }
}
