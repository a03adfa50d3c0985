/*
 * Lays out one LetterView per entry of LevelManager.letters in a centered row and rebinds them on
 * refresh. The views are built once the layout has a width and rebuilt only when the entry count
 * changes. Taps reach the onItemClick callback as the entry index, and onUpdate runs after each
 * rebind.
 */
package my.game.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import my.game.manager.LevelManager
import my.game.models.ItemLetter
import org.jetbrains.anko.sdk27.coroutines.onClick

class LettersLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var onItemClickFunction: ((index: Int) -> Unit)? = null
    private var onUpdateFunction: (() -> Unit)? = null

    val minCount=8
    private var letterViews = arrayListOf<LetterView>()


    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Waits for a nonzero width because createList sizes each slot from it, and the
                // listener removes itself after the first such pass.
                if (width>0){
                    refresh()
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    fun onItemClick(function: (index: Int) -> Unit) {
        onItemClickFunction = function
    }

    fun onUpdate(function: () -> Unit) {
        onUpdateFunction = function
    }

    fun refresh() {
        // The list is read before the delay, but createList reads LevelManager.letters again after
        // the delay.
        val list = LevelManager.letters
        MainScope().launch {
            delay(100)
            if (letterViews.size!=list.size) {
                letterViews.clear()
                createList()
            }
            list.forEachIndexed { index, letterItem ->
                letterViews[index].setChar(letterItem)
            }
            onUpdateFunction?.invoke()
        }


    }

    private fun createList() {
        removeAllViews()
        val list = LevelManager.letters
        val count = list.size
        // Slots are square and share one params object. Width 800 gives 100 px each for 5 letters,
        // because 8 is the floor on the divisor, and 80 px each for 10 letters.
        val size=width/maxOf(count,minCount)
        val params = LayoutParams(size, size)
        list.forEachIndexed { index, _ ->
            val view = LetterView(context).apply {
                layoutParams = params
                letterViews.add(this)
                onClick { onItemClickFunction?.invoke(index) }
            }
            addView(view)
        }
    }

    fun clearLast() {
        val list = LevelManager.letters
        var lastEnabled: ItemLetter? = null
        // Scans from the end for the last enabled letter, and nothing is invoked when no letter is
        // enabled.
        for (i in list.indices.reversed()) {
            if (list[i].enabled) {
                lastEnabled = list[i]
                break
            }
        }
        lastEnabled?.let { onItemClickFunction?.invoke(LevelManager.letters.indexOf(it)) }
    }
}
