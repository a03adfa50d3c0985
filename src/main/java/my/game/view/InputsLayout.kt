/*
 * Lays out one view per letter key in up to two centred rows and forwards clicks to a single
 * callback by index. onItemClick may be called before or after setItems, because each listener
 * reads the callback when it is clicked.
 */
package my.game.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import my.game.models.ItemInput

/**
 * The letter keys in two rows. A click reports the key's index.
 */
class InputsLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var onItemClickFunction: ((index: Int) -> Unit)? = null
    private val inputViews = arrayListOf<InputView>()

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun onItemClick(function: (index: Int) -> Unit) {
        onItemClickFunction = function
    }

    /**
     * Views are rebuilt only when the key count changes, else updated in place.
     */
    fun setItems(list: List<ItemInput>) {
        if (inputViews.size != list.size) {
            removeAllViews()
            inputViews.clear()
            // The first row gets half the keys, rounded up: 12 keys give rows of 6 and 6, and 13
            // keys give 7 and 6.
            val perRow = (list.size + 1) / 2
            // Key height is the screen width divided by at least 7, so short rows don't make keys
            // taller. For example, 12 keys on a 1080 px screen give 1080 / 7 = 154 px.
            val size = resources.displayMetrics.widthPixels / maxOf(perRow, 7)
            list.chunked(perRow).forEach { row ->
                val rowLayout = LinearLayout(context)
                row.forEach { _ ->
                    val index = inputViews.size
                    val view = InputView(context)
                    view.setOnClickListener { onItemClickFunction?.invoke(index) }
                    inputViews.add(view)
                    // Keys share the row's width; InputView keeps the smaller side, so they stay square.
                    rowLayout.addView(view, LayoutParams(0, size, 1f))
                }
                addView(rowLayout, LayoutParams(LayoutParams.MATCH_PARENT, size))
            }
        }
        // Runs on every call, so both a rebuild and an in-place update end with each view showing
        // its current item.
        list.forEachIndexed { index, item -> inputViews[index].setChar(item) }
    }
}
