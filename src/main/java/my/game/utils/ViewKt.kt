/*
 * View helpers: show and hide switch between VISIBLE and GONE, so hidden views take no layout
 * space. dip converts through the view's context, and assets loads an image from the app's asset
 * files.
 */
package my.game.utils

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import my.game.dialog.ModelView
import org.jetbrains.anko.dip

fun View.show(flag: Boolean = true) {
    visibility = if (flag) View.VISIBLE else View.GONE
}

fun View.hide(flag: Boolean = true) {
    show(!flag)
}

fun View.isShow(): Boolean {
    return visibility == View.VISIBLE
}

fun View.isHide(): Boolean {
    return !isShow()
}

fun ModelView.dip(value: Int): Int {
    return context.dip(value)
}

fun ModelView.dip(value: Float): Int {
    return context.dip(value)
}

fun ImageView.assets(src: String, onLoad: (() -> Unit)? = null) {

    // MainScope runs on the main dispatcher, so decoding and setImageBitmap happen on the UI
    // thread before onLoad is called.
    MainScope().launch {
        val bitmap = context.assets.open(src).use { BitmapFactory.decodeStream(it) }
        setImageBitmap(bitmap)
        onLoad?.invoke()
    }
}
