/*
 * Shows a rating prompt in which each button hides it and then runs a callback, and goTo also
 * opens the store first. Callers register the callbacks through the chainable onClose and onNever
 * before the dialog is shown. onCreate animates the view in, while hide locks every button, plays
 * the reverse animations and leaves removal to ModelView.
 */
package my.game.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import my.game.utils.animAlphaHide
import my.game.utils.animAlphaShow
import my.game.utils.animScaleHide
import my.game.utils.animScaleShow
import my.game.utils.openMarket
import my.game.databinding.DialogEstimateBinding
import org.jetbrains.anko.sdk27.coroutines.onClick

class EstimateDialog(val activity: Activity) : ModelView(activity) {
    private val binding: DialogEstimateBinding =
        DialogEstimateBinding.inflate(activity.layoutInflater)

    /**
     * Both callbacks default to an empty lambda, so a tap with nothing registered only hides the
     * dialog. Each registration replaces the previous callback.
     */
    private var onCloseFunction: () -> Unit = {}
    private var onNeverFunction: () -> Unit = {}

    fun onClose(function: () -> Unit): EstimateDialog {
        onCloseFunction = function
        return this
    }

    fun onNever(function: () -> Unit): EstimateDialog {
        onNeverFunction = function
        return this
    }

    override fun onCreateView(): View {
        return binding.root
    }

    override fun onCreate(view: View) {
        super.onCreate(view)
        //애니매이션
        binding.mainView.animScaleShow(0, 200)
        binding.backgroundView.animAlphaShow(0, 200)
        binding.never.animScaleShow(500, 200)

        // Opening the store also fires the never callback, so a user who goes to rate is handled
        // like one who declines for good.
        binding.goTo.onClick {
            hide()
            activity.openMarket()
            onNeverFunction()
        }

        binding.never.onClick {
            hide()
            onNeverFunction()
        }

        binding.close.onClick {
            hide()
            onCloseFunction()
        }

        // never and close ignore taps for the first 1000 ms, well past the 200 ms show animation.
        // goTo is not locked; hide locks it too, so it is unlocked for each show.
        binding.goTo.isEnabled = true
        binding.never.isEnabled = false
        binding.close.isEnabled = false
        Handler(Looper.getMainLooper()).postDelayed(
            {
                binding.never.isEnabled = true
                binding.close.isEnabled = true
            }, 1000
        )
    }

    /**
     * The buttons are disabled first so that taps during the 400 ms exit cannot call hide or a
     * callback a second time.
     */
    override fun hide() {
        binding.goTo.isEnabled = false
        binding.never.isEnabled = false
        binding.close.isEnabled = false
        // If the arguments are delay and duration, as in the show calls, the main view shrinks
        // from 200 to 400 ms, which matches the 400 ms wait below.
        binding.mainView.animScaleHide(200, 200)
        binding.backgroundView.animAlphaHide(200, 200)
        binding.never.animScaleHide(0, 200)
        // Let the hide animations finish before removing the view
        Handler(Looper.getMainLooper()).postDelayed(
            { super.hide() }, 400
        )
    }
}
