/*
 * Shows the CoinsManager balance as text. It is read at construction and again only when
 * notifyData is called.
 */
package my.game.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import my.game.manager.CoinsManager

class CoinsView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    init {
        if (!isInEditMode) notifyData()
    }

    fun notifyData() {
        text = CoinsManager.get().toString()
    }
}
