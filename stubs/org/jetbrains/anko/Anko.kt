// Stand-in for Anko (not served by any registry): only the members this app calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotlin.math.roundToInt

const val matchParent = -1
const val wrapContent = -2

fun Context.dip(value: Int): Int = dip(value.toFloat())

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).roundToInt()

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

/**
 * Reads give 0 here; in Anko this property has no getter and reading it throws.
 */
var View.backgroundResource: Int
    get() = 0
    set(value) = setBackgroundResource(value)

var View.horizontalPadding: Int
    get() = paddingLeft
    set(value) = setPadding(value, paddingTop, value, paddingBottom)

var View.verticalPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, value)

/**
 * Reads give 0 here, where Anko throws.
 */
var ImageView.imageResource: Int
    get() = 0
    set(value) = setImageResource(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

inline fun <reified T : Activity> Context.startActivity() {
    val intent = Intent(this, T::class.java)
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
