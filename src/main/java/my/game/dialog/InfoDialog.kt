/*
 * Shows a message with an optional confirm button and a close button, and runs a caller-supplied
 * callback after the dialog is dismissed. onConfirm and onCancel store the callbacks and return
 * the dialog so the calls can be chained. onCreate animates the parts in, fills in the text and
 * wires the buttons. Each button starts hide and, 300 ms later, its callback. hide animates the
 * parts out and calls the base hide only after the longest animation ends.
 */
package my.game.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import my.game.databinding.DialogInfoBinding
import my.game.utils.animAlphaHide
import my.game.utils.animAlphaShow
import my.game.utils.animScaleHide
import my.game.utils.animScaleShow
import my.game.utils.hide
import org.jetbrains.anko.sdk27.coroutines.onClick

typealias InfoDialogConfirmCallbackFunction = (() -> Unit)
typealias InfoDialogCancelCallbackFunction = (() -> Unit)

@SuppressLint("ViewConstructor")
class InfoDialog(activity: Activity, private val content: String, private val button: String? = null) : ModelView(activity) {

    private val binding: DialogInfoBinding
    var confirmCallbackFunction: InfoDialogConfirmCallbackFunction? = null
    var cancelCallbackFunction: InfoDialogCancelCallbackFunction? = null

    init {
        binding = DialogInfoBinding.inflate(activity.layoutInflater)
    }

    // Replaces any callback stored earlier, so only the last one set is run.
    fun onConfirm(callback: InfoDialogConfirmCallbackFunction): InfoDialog {
        confirmCallbackFunction = callback
        return this
    }

    fun onCancel(callback: InfoDialogCancelCallbackFunction): InfoDialog {
        cancelCallbackFunction = callback
        return this
    }

    override fun onCreateView(): View {
        return binding.root
    }

    override fun onCreate(view: View) {
        super.onCreate(view)

        // animation
        binding.mainView.animScaleShow(0, 200)
        binding.backgroundView.animAlphaShow(0, 200)
        // The confirm button starts 500 ms later and finishes at 700 ms, after the main view has
        // already appeared at 200 ms.
        binding.confirm.animScaleShow(500, 200)

        binding.content.text = content
        binding.confirm.text = button
        // hide is called with true when no button label was given.
        binding.confirm.hide(button == null)

        binding.confirm.onClick {
            hide()
            Handler(Looper.getMainLooper()).postDelayed({
                // This fires at 300 ms, before the base hide runs at 400 ms. A callback that is
                // null is skipped.
                confirmCallbackFunction?.invoke()
            }, 300)
        }

        binding.close.onClick {
            hide()
            Handler(Looper.getMainLooper()).postDelayed({
                cancelCallbackFunction?.invoke()
            }, 300)
        }

        // prevent click twice
        binding.confirm.isEnabled = false
        binding.close.isEnabled = false
        // Both buttons stay disabled for 1000 ms, past the 700 ms it takes the confirm button to
        // appear.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.confirm.isEnabled = true
            binding.close.isEnabled = true
        }, 1000)
    }

    override fun hide() {
        // prevent click twice
        binding.confirm.isEnabled = false
        binding.close.isEnabled = false

        // animation
        binding.mainView.animScaleHide(delay = 200, duration = 200)
        binding.backgroundView.animAlphaHide(delay = 200, duration = 200)
        binding.confirm.animScaleHide(0, 200)

        // remove
        Handler(Looper.getMainLooper()).postDelayed({
            // This runs at 400 ms, when the delayed animations above have ended.
            super.hide()
        }, 400)
    }
}
