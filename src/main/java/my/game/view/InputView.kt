/*
 * Draws one upper-cased character centered on a rounded square whose colors follow whether the
 * current ItemInput is enabled. onMeasure forces a square, onSizeChanged derives the margin, text
 * size and text origin from that side, and onDraw paints only from those cached values. setChar is
 * the only way to change what is shown: it swaps the input, animates enabled transitions, recolors
 * both paints and requests a redraw.
 */
package my.game.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import my.game.models.ItemInput
import my.game.utils.animScale
import org.jetbrains.anko.dip
import java.util.Locale

open class InputView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    companion object {
        private val colorBgEnabled = Color.parseColor("#ededed")
        private val colorBgDisabled = Color.parseColor("#d1d1d1")
        private val colorTextEnabled = Color.parseColor("#000000")
        private val colorTextDisabled = Color.parseColor("#737373")
    }

    private lateinit var input: ItemInput
    private var charX = 0F
    private var charY = 0F

    private var outMargin = 0F
    private var innerMargin = 0F
    private var outRadius = 0F

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
    }

    /**
     * Created only in onSizeChanged, so onDraw relies on a size change having happened first.
     */
    private lateinit var rectBackground: RectF

    init {
        outRadius = context.dip(7).toFloat()
        // Sets a starting character so input is initialized before the first onDraw.
        setChar(ItemInput(true, 'R'))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The spec of the smaller side by its size, not its mode bits; an unspecified side sets no bound.
        val size = listOf(widthMeasureSpec, heightMeasureSpec).filter { MeasureSpec.getMode(it) != MeasureSpec.UNSPECIFIED }
            .minByOrNull { MeasureSpec.getSize(it) } ?: widthMeasureSpec
        // Passing the one chosen spec for both sides gives a square: width EXACTLY 300 and height
        // AT_MOST 200 picks the height spec, so the view measures 200 by 200.
        super.onMeasure(size, size)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // With width 350, outMargin is 10 px, so the background is inset 10 px on every side.
        outMargin = width / 35f
        innerMargin = outMargin + (width / 37f)

        textPaint.textSize = width * 0.65f

        rectBackground = RectF(
            outMargin, outMargin,
            width - outMargin, height - outMargin
        )
        val textBounds = Rect()
        // The bounds of "0" lie above the baseline and have a negative center, so subtracting
        // exactCenterY moves the baseline down by half the glyph height; every character uses this
        // same offset.
        textPaint.getTextBounds("0", 0, 1, textBounds)
        charX = (width / 2).toFloat()
        charY = height / 2 - textBounds.exactCenterY()
    }

    fun setChar(input: ItemInput) {
        this.input = input

        // The scale animation runs only when the enabled state changes, comparing the view's
        // current isEnabled with the new input.
        if (isEnabled&&!input.enabled){
            animScale(1f,0.9f,0L,100L)
        }else if (!isEnabled && input.enabled)
        {
            animScale(0.9f,1f,0L,100L)
        }


        // This must come after the comparison above, because it overwrites the state that
        // comparison reads.
        isEnabled = input.enabled
        bgPaint.color = when (input.enabled) {
            true -> colorBgEnabled
            else -> colorBgDisabled
        }
        textPaint.color = when (input.enabled) {
            true -> colorTextEnabled
            else -> colorTextDisabled
        }
        postInvalidate()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRoundRect(rectBackground, outRadius, outRadius, bgPaint)
        canvas.drawText(
            input.char.toString().uppercase(Locale.ROOT), charX,
            charY, textPaint
        )
    }


}
