/*
 * Turns a FrameLayout into a modal overlay over the activity's content. show() builds fresh
 * content from onCreateView() each time, so any state held in those views is lost after a hide.
 */
package my.game.dialog

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Base of the dialogs. show() lays the view from onCreateView() over the activity's content and
 * then calls onCreate(); hide() takes it off again, after which it can be shown anew. The view is
 * clickable, so taps never reach the screen below.
 */
abstract class ModelView(activity: Activity) : FrameLayout(activity) {

    var isShow = false
        private set

    init {
        isClickable = true
    }

    abstract fun onCreateView(): View

    open fun onCreate(view: View) {}

    open fun show() {
        // Without this guard a second show would add a view that already has a parent, which
        // throws.
        if (isShow) return
        removeAllViews()
        val view = onCreateView()
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The context is the activity passed to the constructor.
        (context as Activity).findViewById<ViewGroup>(android.R.id.content)
            .addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        isShow = true
        // Runs after the view is attached, so onCreate sees it in the content tree with isShow
        // already true.
        onCreate(view)
    }

    open fun hide() {
        (parent as? ViewGroup)?.removeView(this)
        isShow = false
    }
}
