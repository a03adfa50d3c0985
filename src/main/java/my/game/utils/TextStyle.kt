package my.game.utils

import android.graphics.Typeface
import android.widget.TextView

/**
 * Four text styles. Their declaration order fixes the ordinals at 0 to 3.
 */
enum class TextStyle {
    BOLD,
    BOLD_ITALIC,
    ITALIC,
    NORMAL
}

fun TextView.setTextStyle(style: TextStyle) {
    val typefaceStyle = when (style) {
        TextStyle.BOLD -> Typeface.BOLD
        TextStyle.BOLD_ITALIC -> Typeface.BOLD_ITALIC
        TextStyle.ITALIC -> Typeface.ITALIC
        TextStyle.NORMAL -> Typeface.NORMAL
    }
    // setTypeface(tf, NORMAL) alone keeps a bold tf bold, so the family's variant is picked first.
    setTypeface(Typeface.create(typeface, typefaceStyle), typefaceStyle)
}
