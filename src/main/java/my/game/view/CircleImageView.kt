/*
 * Draws the ImageView content inside a circular clip and then strokes an optional ring over it.
 * Setting either border property redraws the view, and the stroke is skipped while borderWidth is
 * 0.
 */
package my.game.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Image cut to the largest circle centred in the view, with a border of borderWidth on its edge.
 */
class CircleImageView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    var borderWidth = 0f
        set(value) {
            field = value
            invalidate()
        }
    var borderColor = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Reused for every frame and reset on each draw, so a new size after layout is picked up
     * without allocating inside onDraw.
     */
    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The smaller side sets the radius: a 200x100 view gives a circle of radius 50 centred at
        // (100, 50).
        val radius = minOf(width, height) / 2f

        clipPath.reset()
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW)
        // save and restore keep the clip limited to the image drawing, so the clip does not stay
        // on the canvas afterwards.
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()

        if (borderWidth > 0f) {
            borderPaint.color = borderColor
            borderPaint.strokeWidth = borderWidth
            // Inset by half the stroke so the whole border lies inside the clip circle.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2, borderPaint)
        }
    }
}
