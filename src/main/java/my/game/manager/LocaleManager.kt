/*
 * Stores the choice by constant name in App.pref; an unknown stored name makes valueOf throw.
 */
package my.game.manager

import android.content.Context
import android.content.res.Configuration
import my.game.App
import my.game.enums.Language
import java.util.Locale

object LocaleManager {
    /**
     * The chosen language of the words and the screens; this build ships for De.
     */
    var language: Language
        get() = Language.valueOf(App.pref.get("language", Language.De.name))
        set(value) = App.pref.put("language", value.name)

    /**
     * Returns the context in the chosen language, which also becomes the default locale.
     */
    fun setLocale(context: Context): Context {
        val locale = Locale(language.code)
        // Changes the default for the whole process, not only for the returned context.
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        // The passed context is left as it is; callers must use the returned one.
        return context.createConfigurationContext(configuration)
    }
}
