/*
 * Shows a row label with a price appended once the store reports it.
 */
package my.game.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Coin pack row. The label is the layout's android:text; the row stays disabled until the store
 * has listed the pack and the caller enables it.
 */
class BillingItemView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    /**
     * The label is captured once at construction, so each setPrice replaces the price instead of
     * appending to it: "500 coins" with "0,99 €" gives "500 coins — 0,99 €".
     */
    private val label: CharSequence = text

    init {
        isEnabled = false
    }

    fun setPrice(price: String) {
        text = "$label — $price"
    }
}
