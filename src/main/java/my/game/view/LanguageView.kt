/*
 * Shows a language as an outlined bold title and a bordered circular icon, both styled once in
 * init, while setLocal only swaps the title text and the icon resource.
 */
package my.game.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.RelativeLayout
import my.game.R
import my.game.enums.Language
import my.game.utils.TextStyle
import my.game.utils.setTextStyle
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class LanguageView(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private val textView = OutlineTextView(context)
    private val imageView = CircleImageView(context)

    init {
        // The text spans the full width and is added first, so the 100 dp icon added next is drawn
        // over it.
        addView(textView, LayoutParams(matchParent, wrapContent))
        addView(imageView, LayoutParams(context.dip(100), context.dip(100)))

        horizontalPadding = context.dip(24)
        verticalPadding = context.dip(12)
        gravity = Gravity.CENTER



        textView.strokeWidth = context.dip(4).toFloat()
        textView.strokeColor = Color.WHITE
        textView.textColor = Color.BLACK
        // Assigning textSize goes through TextView.setTextSize(float), which reads the value in
        // sp.
        textView.textSize = 28f
        textView.setTextStyle(TextStyle.BOLD)
        textView.backgroundResource = R.drawable.draw_button_local
        (textView.layoutParams as LayoutParams).addRule(CENTER_VERTICAL)


        imageView.borderWidth = context.dip(4).toFloat()
        imageView.borderColor = Color.WHITE

    }

    fun setLocal(local: Language) {
        textView.text = local.title
        imageView.imageResource = local.icon
    }
}
