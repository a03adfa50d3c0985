/*
 * Shows one image full screen over a dimmed black layer, and a tap anywhere on it closes the view.
 * onCreateView builds a frame holding the black layer and the framed image, then starts a 300 ms
 * fade of the layer to 0.7 alpha and a 300 ms scale-up of the image from zero. hide plays the same
 * two animations in reverse and waits the same 300 ms before calling the base hide, so the view
 * stays until it has fully shrunk. Taps are ignored during the first 300 ms and from the moment
 * hide starts.
 */
package my.game.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import my.game.utils.assets
import my.game.utils.dip
import my.game.view.SquareImageView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.sdk27.coroutines.onClick

class FullScreenImage(val activity: Activity, private val image: String) : ModelView(activity) {

    private val frameLayout: FrameLayout
    private val splash : View
    private val newImageView : SquareImageView

    init {
        frameLayout = FrameLayout(context)
        splash = View(context)
        newImageView = SquareImageView(context)
    }

    override fun onCreateView(): View {
        // The whole frame takes the click, so tapping the image or the dark margin around it both
        // close the view.
        frameLayout.onClick{
            hide()
        }

        // prevent click twice
        frameLayout.isEnabled = false;
        // The frame stays disabled until the 300 ms opening animation has finished, so an early
        // tap cannot start hide halfway through the scale-up.
        Handler(Looper.getMainLooper()).postDelayed({
            frameLayout.isEnabled = true;
        }, 300)

        frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        splash.backgroundColor = Color.BLACK
        // The frame draws its children in the order they are added, so the black layer goes in
        // first and the image, added later, sits above it.
        frameLayout.addView(splash)

        newImageView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
        val newImageMargin = dip(24)
        (newImageView.layoutParams as FrameLayout.LayoutParams).setMargins(newImageMargin, newImageMargin, newImageMargin, newImageMargin)
        // The white background shows through this padding as a border around the image content.
        val newImageBorder = dip(4)
        newImageView.setPadding(newImageBorder, newImageBorder, newImageBorder, newImageBorder)
        newImageView.backgroundColor = Color.WHITE

        newImageView.assets(image)

        // animation
        splash.alpha = 0f
        splash.animate().alpha(0.7f).setDuration(300).start()

        newImageView.scaleX = 0f
        newImageView.scaleY = 0f
        newImageView.animate().scaleX(1f).scaleY(1f).setDuration(300).start()

        frameLayout.addView(newImageView)

        return frameLayout
    }

    override fun hide() {
        // animation
        splash.animate().alpha(0f).setDuration(300).start()
        newImageView.animate().scaleX(0f).scaleY(0f).setDuration(300).start()

        // prevent click twice
        frameLayout.isEnabled = false;
        // This delay matches the 300 ms animations above. The frame is not re-enabled afterwards,
        // so a second tap cannot call hide again.
        Handler(Looper.getMainLooper()).postDelayed({
            super.hide()
        }, 300)
    }
}
