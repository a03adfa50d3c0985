/*
 * Shows the current level number from LevelManager. It is read at construction outside the editor
 * preview and again on each notifyData call.
 */
package my.game.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import my.game.manager.LevelManager

class LevelView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    init {
        if (!isInEditMode) notifyData()
    }

    /**
     * getLevel() is 0-based, the shown number 1-based.
     */
    fun notifyData() {
        text = (LevelManager.getLevel() + 1).toString()
    }
}
