/*
 * Lets ImageView measure normally and then replaces the height with the measured width. A 300 px
 * wide slot therefore always yields a 300x300 view, cropped by CENTER_CROP.
 */
package my.game.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Image as tall as it is wide, whatever height the layout offers.
 */
open class SquareImageView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredWidth)
    }
}
