/*
 * Builds two rows of two square image views at construction and fills them from TaskManager's
 * image list on notifyData. onClickItem maps a tapped view's position to the path stored for it.
 */
package my.game.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import my.game.manager.TaskManager
import my.game.utils.assets
import org.jetbrains.anko.dip

/**
 * The current task's four pictures in a 2x2 grid. A tap reports the picture's asset path.
 */
class ImageGridView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * The four views are fixed for the view's lifetime; only their pictures and the paths in
     * images change.
     */
    private val imageViews = List(4) { SquareImageView(context) }
    private var images = listOf<String>()

    init {
        orientation = VERTICAL
        val margin = context.dip(2)
        imageViews.chunked(2).forEach { pair ->
            val row = LinearLayout(context)
            pair.forEach {
                // A width of 0 with weight 1 splits each row evenly between its two images, and
                // SquareImageView then makes each one as tall as it is wide.
                row.addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
                    setMargins(margin, margin, margin, margin)
                })
            }
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        if (!isInEditMode) notifyData()
    }

    fun notifyData() {
        images = TaskManager.getImages()
        // zip stops at the shorter list, so if fewer than four paths come back, the remaining
        // views keep their old pictures.
        imageViews.zip(images).forEach { (view, path) -> view.assets(path) }
    }

    fun onClickItem(function: (String) -> Unit) {
        imageViews.forEachIndexed { index, view ->
            // Reads images on each tap, so the paths follow the latest notifyData.
            view.setOnClickListener { images.getOrNull(index)?.let(function) }
        }
    }
}
