/*
 * attachBaseContext swaps in LocaleManager's localized context before any resource is loaded, so
 * every subclass reads resources in the saved language.
 */
package my.game.activity

import android.content.Context
import androidx.activity.ComponentActivity
import my.game.manager.LocaleManager

/**
 * Puts the chosen language on every screen.
 */
open class ParentActivity : ComponentActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleManager.setLocale(newBase))
    }
}
