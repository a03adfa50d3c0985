/*
 * Draws the text twice per frame with the TextView's own paint, first as a round-joined stroke and
 * then as a fill. It swallows the invalidations that swapping colours inside onDraw would trigger.
 */
package my.game.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

/**
 * Text with an outline: drawn once as a stroke in strokeColor, then filled in the text colour.
 */
class OutlineTextView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    var strokeWidth = 0f
        set(value) {
            field = value
            invalidate()
        }
    var strokeColor = Color.TRANSPARENT
        set(value) {
            field = value
            invalidate()
        }

    /**
     * True during onDraw. setTextColor there calls invalidate(), which would otherwise queue the
     * next frame and redraw forever.
     */
    private var drawing = false

    override fun invalidate() {
        if (!drawing) super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        drawing = true
        // Saved as the whole ColorStateList, so state colours such as pressed or disabled return
        // intact after the stroke pass.
        val colors = textColors
        setTextColor(strokeColor)
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeWidth = strokeWidth
        super.onDraw(canvas)

        setTextColor(colors)
        // The fill pass covers the inner half of the stroke, so only the outer part of the outline
        // stays visible. Returning to FILL also leaves the shared paint as TextView expects.
        paint.style = Paint.Style.FILL
        super.onDraw(canvas)
        drawing = false
    }
}
