/*
 * Draws one answer slot: a filled rounded square, an inset rounded border and, when the bound
 * ItemLetter carries an input, its upper-cased character. onSizeChanged derives all sizes from the
 * square side that onMeasure sets, and onDraw paints only from those cached rectangles and paints.
 * setChar binds a new letter, copies its enabled flag onto the view, may run a short scale pulse,
 * and requests a redraw.
 */
package my.game.view

import android.animation.ValueAnimator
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
import my.game.models.ItemLetter
import org.jetbrains.anko.dip
import java.util.Locale

open class LetterView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    companion object {

        private val colorBgHelper = Color.parseColor("#01700c")

        private const val colorBg = Color.BLACK
        private const val colorText = Color.WHITE
        private const val colorBorder = Color.WHITE
        private const val defaultChar = '_'
    }

    /**
     * Holds the character recorded on the previous setChar call, starting at defaultChar, and
     * setChar's pulse check compares against it.
     */
    private var currentChar = defaultChar
    /**
     * Null until the first setChar, so onDraw then draws no character and uses the helper
     * background.
     */
    private var letter: ItemLetter? = null

    private var rectBackground = RectF()
    private var rectBorder = RectF()

    private var charX = 0F
    private var charY = 0F

    private var outMargin = 0F
    private var innerMargin = 0F
    private var outRadius = 0F

    private var border = 0F

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        color = colorText
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = colorBorder
    }


    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = colorBg
    }

    private val bgHelperPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = colorBgHelper
    }

    init {
        outRadius = context.dip(7).toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The spec of the smaller side by its size, not its mode bits; an unspecified side sets no bound.
        val size = listOf(widthMeasureSpec, heightMeasureSpec).filter { MeasureSpec.getMode(it) != MeasureSpec.UNSPECIFIED }
            .minByOrNull { MeasureSpec.getSize(it) } ?: widthMeasureSpec
        super.onMeasure(size, size)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // With width 250: outMargin is 10, innerMargin is 10 + 250/27 ≈ 19.26 and border is 12.5.
        // The stroke is centered on rectBorder, so it spreads 6.25 px to each side of it.
        outMargin = width / 25f
        innerMargin = outMargin + (width / 27f)
        border = width / 20f
        borderPaint.strokeWidth = border

        textPaint.textSize = width * 0.65f

        rectBackground = RectF(
            outMargin, outMargin,
            width - outMargin, height - outMargin
        )
        rectBorder = RectF(
            innerMargin, innerMargin,
            width - innerMargin, height - innerMargin
        )
        val textBounds = Rect()
        textPaint.getTextBounds("0", 0, 1, textBounds)
        charX = (width / 2).toFloat()
        charY = height / 2 - textBounds.exactCenterY()
    }

    fun setChar(letter: ItemLetter) {
        // Reads the character of the letter being replaced before this.letter is overwritten. With
        // no previous letter or input it falls back to currentChar, so the first call never
        // pulses.
        val oldChar: Char = this.letter?.input?.char ?: currentChar
        // Short "press" animation when the shown character changed
        if (oldChar != currentChar) {
            // The scale is reset so that a pulse started while another is still running begins at
            // full size.
            scaleX=1f
            scaleY=1f
            ValueAnimator.ofFloat(1f,0.9f,1f).apply {
                duration=200
                addUpdateListener {
                    scaleX=it.animatedValue as Float
                    scaleY=it.animatedValue as Float
                }
                start()
            }
        }
        // From here on, currentChar holds the replaced letter's character, which the next call
        // compares against.
        currentChar=oldChar
        this.letter = letter
        isEnabled = letter.enabled
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Uses the helper background when letter is null or disabled.
        val paint = when (letter?.enabled == true) {
            true -> bgPaint
            else -> bgHelperPaint
        }
        canvas.drawRoundRect(rectBackground, outRadius, outRadius, paint)
        canvas.drawRoundRect(rectBorder, outRadius, outRadius, borderPaint)
        letter?.input?.let {
            canvas.drawText(
                it.char.toString().uppercase(Locale.ROOT), charX,
                charY, textPaint
            )
        }
    }


}
