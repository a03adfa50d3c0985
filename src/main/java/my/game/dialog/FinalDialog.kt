/*
 * Shows a closing screen that plays a staged entrance and then offers another game, more games, or
 * exit. animationShow puts every view in its starting state and launches all property animations
 * at once on the main scope, with staggered start delays. It starts the firework frames after 300
 * ms and enables the buttons at 2800 ms. Exit hides the dialog and finishes the activity half a
 * second later.
 */
package my.game.dialog

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.view.View
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import my.game.databinding.DialogFinalBinding
import my.game.utils.openMarket
import my.game.utils.openMoreGame
import my.game.utils.randomNextGame
import org.jetbrains.anko.sdk27.coroutines.onClick

class FinalDialog(
    val activity: Activity
) : ModelView(activity) {
    private val binding = DialogFinalBinding.inflate(activity.layoutInflater)
    private val mainScope = MainScope()

    override fun onCreateView(): View {
        return binding.root
    }

    override fun onCreate(view: View) {
        super.onCreate(view)

        animationShow()

        // Both views stay gone unless randomNextGame yields a package, so the "or" label never
        // appears without the button it joins.
        binding.nextGameButton.visibility = View.GONE
        binding.or.visibility = View.GONE
        activity.randomNextGame()?.let { gamePackage ->
            binding.nextGameButton.visibility = View.VISIBLE
            binding.or.visibility = View.VISIBLE
            binding.nextGameButton.onClick {
                activity.openMarket(gamePackage)
            }
        }

        binding.moreGamesButton.onClick {
            activity.openMoreGame()
        }

        // The Anko handler is a suspending lambda, so delay waits 500 ms for the hide animation
        // without blocking the main thread.
        binding.exitButton.onClick {
            hide()
            delay(500)
            activity.finish()
        }
    }

    private fun animationShow() {
        // The buttons stay disabled until the whole entrance has played, so no tap can land on a
        // view that is still scaled to zero.
        binding.nextGameButton.isEnabled = false
        binding.moreGamesButton.isEnabled = false
        binding.exitButton.isEnabled = false
        binding.root.alpha = 0f
        binding.fireworkView.alpha = 0f
        // The title and description start ten times wide and zero high, so they unfold from a flat
        // line to their normal size.
        binding.titleView.scaleX = 10f
        binding.titleView.scaleY = 0f
        binding.descriptionView.scaleX = 10f
        binding.descriptionView.scaleY = 0f
        binding.nextGameButton.scaleX = 0f
        binding.nextGameButton.scaleY = 0f
        binding.or.alpha = 0f
        binding.moreGamesButton.scaleX = 0f
        binding.moreGamesButton.scaleY = 0f
        binding.exitButton.scaleX = 0f
        binding.exitButton.scaleY = 0f
        mainScope.launch {
            //배경
            binding.root.animate()
                .alpha(1f)
                .setDuration(200)
                .start()
            //폭죽
            binding.fireworkView.animate()
                .alpha(1f)
                .setStartDelay(100)
                .setDuration(200)
                .start()
            // Start delays count from start(), and every start() here runs before the first
            // suspension. The title grows from 2000 to 2300 ms, and the remaining views animate
            // from 2200 to 2500 ms.
            binding.titleView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(2000)
                .setDuration(300)
                .start()
            binding.descriptionView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(2200)
                .setDuration(300)
                .start()
            //Next game button
            binding.nextGameButton.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(2200)
                .setDuration(300)
                .start()
            binding.or.animate()
                .alpha(1f)
                .setStartDelay(2200)
                .setDuration(300)
                .start()
            //More game button
            binding.moreGamesButton.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(2200)
                .setDuration(300)
                .start()
            //Exit game button
            binding.exitButton.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(2200)
                .setDuration(300)
                .start()

            // This waits until the firework fade-in ends at 100 + 200 = 300 ms before starting its
            // frames. The cast throws if the drawable is not an AnimationDrawable.
            delay(300)
            ( binding.fireworkView.drawable as AnimationDrawable).start()

            binding.fireworkView.animate()
                .alpha(1f)
                .setStartDelay(1200)
                .setDuration(300)
                .start()
            // The buttons are enabled at 300 + 2500 = 2800 ms, after the last scale animation ends
            // at 2500 ms.
            delay(2500)
            binding.nextGameButton.isEnabled = true
            binding.moreGamesButton.isEnabled = true
            binding.exitButton.isEnabled = true
        }
    }
}
